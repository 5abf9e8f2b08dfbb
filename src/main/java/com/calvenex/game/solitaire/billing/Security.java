/*
 * Checks a signature over purchase data against a base64-encoded X.509 RSA public key.
 * verifyPurchase rejects empty inputs, decodes the key through decodePublicKey, then hands off to
 * verifySignature, which decodes the base64 signature and verifies it with SHA1withRSA. A bad key
 * specification surfaces as IOException, while a malformed signature or a failed check returns
 * false. A missing algorithm is rethrown unchecked.
 */
package com.calvenex.game.solitaire.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**谷歌支付证书校验逻辑*/
public class Security {

  public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
    // TextUtils.isEmpty treats null and "" alike, so null inputs return false instead of throwing.
    if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
      return false;
    }

    PublicKey key = decodePublicKey(base64PublicKey);
    return verifySignature(key, signedData, signature);
  }

  public static PublicKey decodePublicKey(String base64PublicKey) throws IOException {
    try {
      // Malformed base64 here raises IllegalArgumentException, which this method does not catch.
      byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
    } catch (NoSuchAlgorithmException e) {
      // "RSA" 永远存在
      throw new RuntimeException(e);
    } catch (InvalidKeySpecException e) {
      String msg = "Invalid key specification: " + e;
      throw new IOException(msg);
    }
  }

  public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
    Signature sig;
    byte[] signatureBytes;
    try {
      signatureBytes = Base64.decode(signature, Base64.DEFAULT);
    } catch (IllegalArgumentException e) {
      return false;
    }
    try {
      sig = Signature.getInstance("SHA1withRSA");
      sig.initVerify(publicKey);
      // The data is turned into bytes with the platform default charset, which is UTF-8 on
      // Android.
      sig.update(signedData.getBytes());
      if (!sig.verify(signatureBytes)) {
        return false;
      }
      return true;
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    } catch (InvalidKeyException | SignatureException e) {
    }
    // Reached after an InvalidKeyException or SignatureException, both of which count as a failed
    // check.
    return false;
  }
}
