package com.fenvetro.videomoudel;

public class ModuleConstants
{
     /**
      * Fixed numeric id for this module, read through MODULE_ID.
      */
     public static final int MODULE_ID = 4;
}
