package com.fenmeto.jni;

/**
 * Passed to the native calls that take it; no caller reads its fields.
 */
public class vsapiCache
{
}
