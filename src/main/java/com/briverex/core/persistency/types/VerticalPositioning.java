/*
 * Whether a vertical position is measured from the top or the bottom.
 */
package com.briverex.core.persistency.types;

public enum VerticalPositioning {
  FROM_TOP,
  FROM_BOTTOM
}
