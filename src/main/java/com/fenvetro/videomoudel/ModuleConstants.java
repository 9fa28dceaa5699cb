package com.fenvetro.videomoudel;

public class ModuleConstants
{
     /**
      * Fixed numeric id for this module, read through MODULE_ID.
      */
     public static final int MODULE_ID = 4;

     /**
      * Data-binding id of the "conference" variable (entry 1 of the mapper's BR names).
      */
     public static final int Conference = 1;
}
