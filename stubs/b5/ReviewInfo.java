// Stand-in for Play's in-app review ReviewInfo (com.google.android.play.core.review.ReviewInfo,
// obfuscated package b5). It is a stand-in: a token handed from requesting the review flow to
// launching it, without content.
package b5;

/**
 * Handed from requesting the review flow to launching it.
 */
public final class ReviewInfo {
}
