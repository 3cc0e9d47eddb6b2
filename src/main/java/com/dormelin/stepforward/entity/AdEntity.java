package com.dormelin.stepforward.entity;

/** The entity type an AdLoader is asked to load; the stand-in ad has no fields. */
public class AdEntity {
}
