package com.me.goolli.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Helper to encapsulate validation logic for user inputs.
 */
public final class ValidationUtils {

  private static final Pattern EMAIL_PATTERN = Pattern.compile(
      "^[\\w_';.=?#+!-]+@[\\w_';.=?#+!-]+\\.\\w{2,}$");
  /**
   * Allows only lowercase letters, digits, dots and underscores, with at least 3 characters, so
   * "ab" and "Abc" fail.
   */
  private static final Pattern USERNAME_PATTERN = Pattern.compile("[a-z0-9._]{3,}");
  /**
   * Needs at least 6 characters. Line breaks don't match "." here, so a password containing one
   * fails.
   */
  private static final Pattern PASSWORD_PATTERN = Pattern.compile(".{6,}");

  private ValidationUtils() {
  }

  /**
   * Validate the given email string as an email.
   *
   * @param email String to be validated as an email.
   * @return Whether the argument is a valid email.
   */
  public static boolean isEmail(String email) {
    return !TextUtils.isEmpty(email) && EMAIL_PATTERN.matcher(email).matches();
  }

  /**
   * Validate the given string as a password.
   *
   * @param password String to be validated as a password.
   * @return Whether the argument is a valid password.
   */
  public static boolean isPassword(String password) {
    return !TextUtils.isEmpty(password) && PASSWORD_PATTERN.matcher(password).matches();
  }

  /**
   * Validate the given string as a username.
   *
   * @param username String to be validated as a username.
   * @return Whether the argument is a valid username.
   */
  public static boolean isUsername(String username) {
    return !TextUtils.isEmpty(username) && USERNAME_PATTERN.matcher(username).matches();
  }
}
