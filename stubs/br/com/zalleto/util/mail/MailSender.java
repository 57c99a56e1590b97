/*
 * Small stand-in for the maker's unpublished br.com.zalleto library, written only from the way
 * this project calls it.
 */
package br.com.zalleto.util.mail;

import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text messages over SMTP with JavaMail.
 */
public class MailSender {

    private final String autentica;
    private final String porta;
    private final String smtp;
    private final String usuario;
    private final String senha;
    private final String tipoCriptografia;

    /**
     * @param autentica "S" to log in with usuario and senha; anything else sends without login
     * @param porta SMTP port, or null for the JavaMail default of the protocol (25, or 465 for SSL)
     * @param smtp SMTP host
     * @param tipoCriptografia "SSL" (encrypted from the first byte, smtps), "TLS" (STARTTLS
     * required) or anything else, e.g. "Nenhum", for a plain connection
     */
    public MailSender(String autentica, String porta, String smtp, String usuario, String senha, String tipoCriptografia) {
        this.autentica = autentica;
        this.porta = porta;
        this.smtp = smtp;
        this.usuario = usuario;
        this.senha = senha;
        this.tipoCriptografia = tipoCriptografia;
    }

    /**
     * Any JavaMail failure (connection, login, address, sending) is thrown as a ZalletoException
     * without resource bundle key, carrying the JavaMail message.
     */
    public void enviar(String de, String para, String assunto, String texto) throws ZalletoException {
        boolean autenticar = "S".equals(autentica);
        String protocolo = "SSL".equals(tipoCriptografia) ? "smtps" : "smtp";

        Properties propriedades = new Properties();
        propriedades.put("mail.transport.protocol", protocolo);
        propriedades.put("mail." + protocolo + ".host", smtp);
        if (porta != null) {
            propriedades.put("mail." + protocolo + ".port", porta);
        }
        propriedades.put("mail." + protocolo + ".auth", String.valueOf(autenticar));
        if ("TLS".equals(tipoCriptografia)) {
            propriedades.put("mail.smtp.starttls.enable", "true");
            propriedades.put("mail.smtp.starttls.required", "true");
        }
        Session sessao = Session.getInstance(propriedades);

        try {
            MimeMessage mensagem = new MimeMessage(sessao);
            mensagem.setFrom(new InternetAddress(de));
            mensagem.setRecipients(Message.RecipientType.TO, InternetAddress.parse(para));
            mensagem.setSubject(assunto, "UTF-8");
            mensagem.setText(texto, "UTF-8");
            mensagem.setSentDate(new Date());

            try (Transport transporte = sessao.getTransport(protocolo)) {
                if (autenticar) {
                    transporte.connect(usuario, senha);
                } else {
                    transporte.connect();
                }
                transporte.sendMessage(mensagem, mensagem.getAllRecipients());
            }
        } catch (MessagingException e) {
            throw new ZalletoException(null, e.getMessage(), e);
        }
    }
}
