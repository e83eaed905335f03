/*
 * Issues single-use tokens: getNextToken records each token it hands out, and isValidToken accepts
 * that token once by removing it, both synchronized on the instance.
 */
package org.renlevik.framework.base.presentacion;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Vector;

public class TokenRequest {

  /**
   * @label requests
   */
  private Vector requestPorRecibir = new Vector();

  private int nextToken;

  private final SecureRandom random = new SecureRandom();

  public synchronized String getNextToken() {
    nextToken++;
    // The counter prefix keeps tokens distinct, and 130 random bits in base 32 follow it.
    String token = "" + nextToken + new BigInteger(130, random).toString(32);
    requestPorRecibir.add(token);
    return token;
  }

  public synchronized boolean isValidToken(String token) {
    // Returns false for unknown or already used tokens.
    return requestPorRecibir.remove(token);
  }
}
