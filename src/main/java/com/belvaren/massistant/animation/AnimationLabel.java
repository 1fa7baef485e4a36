/*
 * Mutable holder of one string value, with null allowed. Its text form, hash and equality all come
 * from that value.
 */
package com.belvaren.massistant.animation;

public final class AnimationLabel {

  private String value;

  public final String getValue() {
    return value;
  }

  public final void setValue(String value) {
    this.value = value;
  }

  /**
   * Returns null when no value has been set.
   */
  @Override
  public final String toString() {
    return value;
  }

  @Override
  public final int hashCode() {
    // A null value hashes to 31, so two labels that are equal under equals, including both-null,
    // always share a hash.
    return 31 + (value == null ? 0 : value.hashCode());
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null) {
      return false;
    } else if (getClass() != obj.getClass()) {
      return false;
    } else {
      AnimationLabel other = (AnimationLabel) obj;
      if (value == null) {
        if (other.value != null) {
          return false;
        }
      } else if (!value.equals(other.value)) {
        return false;
      }
      return true;
    }
  }
}
