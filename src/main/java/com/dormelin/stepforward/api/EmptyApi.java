/*
 * Declares a public class with no fields, methods or behaviour.
 */
package com.dormelin.stepforward.api;

public class EmptyApi {
}
