package thirdparty.scribe.model;

/**
 * Where to include the OAuth Parameters in the request: Header or QueryString.
 */
public enum SignatureType
{
  /**
   * Header places OAuth parameters in a header; QueryString in the URL.
   */
  Header,QueryString;
}
