<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="2.0">
  <title>Enterprise Management Help</title>
  <maps>
    <homeID>use_help_DMV</homeID>
    <mapref location="dmv.jhm"/>
  </maps>
</helpset>
