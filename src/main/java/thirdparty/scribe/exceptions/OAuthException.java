package thirdparty.scribe.exceptions;

/**
 * A parent exception class thrown when OAuth authentication goes wrong.
 */
public class OAuthException extends RuntimeException
{
  /**
   * Unchecked, so callers need not declare it.
   */
  public OAuthException(String message, Exception e)
  {
    super(message, e);
  }
}
