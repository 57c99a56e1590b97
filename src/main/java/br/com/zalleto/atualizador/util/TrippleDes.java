package br.com.zalleto.atualizador.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede/ECB/PKCS5Padding) with a fixed key, used for the FTP password stored in
 * SENHA_FTP_ATU. The result is Base64 text: a password of up to 7 bytes in UTF-8 fills one 8-byte
 * block and comes out as 12 characters, which fits the 15-character column. Longer passwords give
 * 24 characters or more. Null is kept as null.
 */
public class TrippleDes {

    private static final String ALGORITMO = "DESede";
    private static final String TRANSFORMACAO = "DESede/ECB/PKCS5Padding";
    // 24 bytes: the three 8-byte DES keys.
    private static final byte[] CHAVE = "AtualizadorZalletoChave!".getBytes(StandardCharsets.US_ASCII);

    private final SecretKeySpec chave;

    public TrippleDes() {
        chave = new SecretKeySpec(CHAVE, ALGORITMO);
    }

    public String encrypt(String texto) throws GeneralSecurityException {
        if (texto == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMACAO);
        cipher.init(Cipher.ENCRYPT_MODE, chave);
        byte[] cifrado = cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(cifrado);
    }

    public String decrypt(String textoCifrado) throws GeneralSecurityException {
        if (textoCifrado == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMACAO);
        cipher.init(Cipher.DECRYPT_MODE, chave);
        byte[] decifrado = cipher.doFinal(Base64.getDecoder().decode(textoCifrado));
        return new String(decifrado, StandardCharsets.UTF_8);
    }
}
