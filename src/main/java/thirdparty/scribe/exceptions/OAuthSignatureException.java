package thirdparty.scribe.exceptions;

/**
 * Represents the exception thrown when a signature cannot be calculated.
 */
public class OAuthSignatureException  extends OAuthException
{
  protected OAuthSignatureException()
  {
    // Carries neither a message nor a cause.
    super(null,null);
  }
}
