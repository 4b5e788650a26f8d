<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="2.0">
  <title>Array Management Help</title>
  <maps>
    <homeID>use_help_SAM</homeID>
    <mapref location="sam.jhm"/>
  </maps>
  <!-- Without a view, the help window would show symft_sam alone once the array window merges
       it into this set. -->
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>samTOC.xml</data>
  </view>
</helpset>
