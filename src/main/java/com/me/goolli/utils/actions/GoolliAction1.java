package com.me.goolli.utils.actions;

/**
 * Represents an operation that takes one input and results no output.
 */
public interface GoolliAction1<T> {
  /**
   * Execution of the {@link GoolliAction1} with an {@code input}.
   *
   * @param t Input of the {@link GoolliAction1}
   */
  void call(T t);
}
