// Stand-in for Play's in-app review ReviewInfo (com.google.android.play.core.review.ReviewInfo).
// It is a stand-in: a token handed from requesting the review flow to
// launching it, without content.
package com.google.android.play.core.review;

/**
 * Handed from requesting the review flow to launching it.
 */
public final class ReviewInfo {
}
