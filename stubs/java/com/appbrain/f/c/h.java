package com.appbrain.f.c;

/**
 * Stand-in for an AppBrain SDK message (not served here): the target of an ad request.
 */
public class h {
}
