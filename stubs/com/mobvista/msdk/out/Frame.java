package com.mobvista.msdk.out;

/**
 * Stand-in for Mobvista's Frame (SDK not served here): the type of a frames-loaded answer.
 */
public class Frame {
}
