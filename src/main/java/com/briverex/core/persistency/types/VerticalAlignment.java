/*
 * Three vertical alignments: top, center or bottom.
 */
package com.briverex.core.persistency.types;

public enum VerticalAlignment {
  TOP,
  CENTER,
  BOTTOM
}
