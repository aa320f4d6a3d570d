/*
 * Declares block-wise, ranged and whole-array encoding and decoding of byte arrays.
 */
package app.core;

public interface ByteTransform {
  byte[] encodeBlock(byte[] data, int offset);

  byte[] decodeBlock(byte[] data, int offset);

  byte[] encodeRange(byte[] data, int offset, int length);

  byte[] encode(byte[] data);

  byte[] decode(byte[] data);
}
