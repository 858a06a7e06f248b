package com.alnevia.android.learners.models;

/**
 * A game held by the answer list; it carries no state of its own.
 */
public class GamePlay {
}
