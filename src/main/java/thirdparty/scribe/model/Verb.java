package thirdparty.scribe.model;

/**
 * Allowed HTTP request methods.
 */
public enum Verb
{
  /**
   * The HTTP methods a request may use.
   */
  GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE;
}
