<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="2.0">
  <title>Array Management Help</title>
  <maps>
    <homeID>use_help_SAM</homeID>
    <mapref location="sam.jhm"/>
  </maps>
</helpset>
