package thirdparty.scribe.exceptions;

/**
 * Represents the exception thrown when required OAuth parameters are missing.
 */
public class OAuthParametersMissingException extends OAuthException
{
  protected OAuthParametersMissingException()
  {
    // Carries neither a message nor a cause.
    super(null,null);
  }
}
