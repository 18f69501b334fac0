package com.hp.mx.core.jigsaw;
// TEMPORARY evt
public class MxOsNames_t { }
