<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="2.0">
  <title>Array Maintenance Tools Help</title>
  <maps>
    <homeID>state_capture</homeID>
    <mapref location="symft_sam.jhm"/>
  </maps>
</helpset>
