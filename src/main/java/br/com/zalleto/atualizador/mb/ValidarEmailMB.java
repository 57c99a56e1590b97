/*
 * Backs a page that edits the outgoing e-mail settings and sends a test message with them. When
 * the view-scoped bean is created, it loads the stored ConfiguracoesEmailVO from the ejbEmpresa
 * EJB and fills in defaults and the test subject and body. Every later action reads and writes
 * that same instance through getConfiguracoesEmailVO. salvar hands it back to the EJB. testar
 * sends through MailSender, while enviarEmailApacheCommons builds an HtmlEmail with criarHtmlEmail
 * (server, sender, security) and montarCorpoEmail (body), then adds the recipient and sends. Each
 * action reports its outcome as a JSF message keyed in the Constantes.RESOURCE_BUNDLE_MENSAGENS
 * bundle.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.business.SessionBeanEmpresaLocal;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.util.enums.TipoCriptografia;
import br.com.zalleto.atualizador.vo.ConfiguracoesEmailVO;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;
import br.com.zalleto.util.mail.MailSender;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

/**
 * View scoped, so one instance and its settings object survive across the postbacks of the same
 * page; Serializable lets the container keep it with that view state.
 */
@ManagedBean
@ViewScoped
public class ValidarEmailMB implements Serializable {

    /**
     * Single settings object shared by every action; after init it is never null, because a null
     * result from the EJB is replaced by an empty instance.
     */
    private ConfiguracoesEmailVO configuracoesEmailVO;
    private List<TipoCriptografia> tipoCriptografiaList;
    @EJB
    SessionBeanEmpresaLocal ejbEmpresa;

    /**
     * Runs once after injection, so ejbEmpresa is already set when getConfiguracoesEmail is
     * called.
     */
    @PostConstruct
    public void init() {

        configuracoesEmailVO = ejbEmpresa.getConfiguracoesEmail();

        if (configuracoesEmailVO == null) {
            configuracoesEmailVO = new ConfiguracoesEmailVO();
        }
        // A null or empty SMTP host gets no encryption and authentication switched on as starting
        // values; a VO that already has a host keeps its stored choices.
        if (Utils.isNullOrEmpty(configuracoesEmailVO.getSmtp())) {
            configuracoesEmailVO.setTipoCriptografia(TipoCriptografia.NENHUM.getValor());
            configuracoesEmailVO.setAutenticavelCheck(true);
        }

        // The test subject and body are overwritten on every init, whatever the loaded settings
        // held.
        getConfiguracoesEmailVO().setAssuntoTeste("Testando envio de e-mail");
        getConfiguracoesEmailVO().setDescricaoTeste("E-mail de teste...");

        // Every TipoCriptografia constant, in declaration order, exposed through
        // getTipoCriptografiaList.
        tipoCriptografiaList = Arrays.asList(TipoCriptografia.values());
    }

    public void salvar() {
        try {
            // Any exception from the EJB is caught here, so the page shows only the error key and
            // the log records only e.getMessage().
            ejbEmpresa.salvarConfiguracaoEmail(getConfiguracoesEmailVO());
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "email.salvar.configuracoes.sucesso", null);
        } catch (Exception e) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "email.salvar.configuracoes.erro", null);
            Logger.getLogger(ValidarEmailMB.class.getName()).log(Level.SEVERE, e.getMessage());
        }
    }

    public void testar() {
        enviarEmail();
    }

    //Utilizando a Classe MailSender
    private void enviarEmail() {
        // A port of null or zero is passed as null and any other value as its text, e.g. 587
        // becomes "587"; authentication here comes from getAutenticavel, while criarHtmlEmail uses
        // isAutenticavelCheck.
        MailSender mail = new MailSender(getConfiguracoesEmailVO().getAutenticavel(), 
                !Utils.isNullOrZero(getConfiguracoesEmailVO().getPorta()) ? getConfiguracoesEmailVO().getPorta().toString(): null,
                getConfiguracoesEmailVO().getSmtp(),
                getConfiguracoesEmailVO().getUsuario(), getConfiguracoesEmailVO().getSenha(),
                getConfiguracoesEmailVO().getTipoCriptografia()
        );
        try {
            // The configured user goes in as the first argument, followed by the recipient,
            // subject and body from the test fields.
            mail.enviar(getConfiguracoesEmailVO().getUsuario(),
                    getConfiguracoesEmailVO().getDestinatarioTeste(),
                    getConfiguracoesEmailVO().getAssuntoTeste(),
                    getConfiguracoesEmailVO().getDescricaoTeste());
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "email.enviado.sucesso", null);
        } catch (ZalletoException ex) {
            // A ZalletoException with a non-empty bundle key shows that key's message and is not
            // logged; otherwise the generic failure key is shown with the exception message as its
            // parameter, and the exception is logged.
            if (ex.getResource_bundle_key() != null && !("").equals(ex.getResource_bundle_key())) {
                JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "email.enviado.falha", new Object[]{ex.getMessage()});
                Logger.getLogger(ValidarEmailMB.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    public void enviarEmailApacheCommons() {
        try {
            // The message is built in steps: criarHtmlEmail sets server, sender, subject and
            // security, and montarCorpoEmail adds the HTML and plain bodies; only then is the
            // single test recipient added and the message sent.
            HtmlEmail emailHtml = criarHtmlEmail();
            emailHtml = montarCorpoEmail(emailHtml);
            // adiciona o destinatário

            emailHtml.addTo(getConfiguracoesEmailVO().getDestinatarioTeste());
            // Envia o e-mail
            emailHtml.send();

            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "email.enviado.sucesso", null);
        } catch (MalformedURLException | EmailException | ZalletoException ex) {
            // Every failure from building or sending is logged with its stack trace and shown
            // under the generic failure key, with the exception message as parameter.
            Logger.getLogger(ValidarEmailMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "email.enviado.falha", new Object[]{ex.getMessage()});
        }
    }

    //Utilizando a Classe HTMLEmail do Apache Commons
    private HtmlEmail criarHtmlEmail() throws EmailException, ZalletoException {
        HtmlEmail emailHtml = new HtmlEmail();
        // UTF-8 here matches the charset declared in the meta tag written by montarCorpoEmail.
        emailHtml.setCharset("utf-8");
        //define o servidor do e-mail
        emailHtml.setHostName(getConfiguracoesEmailVO().getSmtp());
        //define o remetente do e-mail
        emailHtml.setFrom(getConfiguracoesEmailVO().getRemetente(), getConfiguracoesEmailVO().getUsuario());
        //define o assunto do e-mail
        emailHtml.setSubject(getConfiguracoesEmailVO().getAssuntoTeste());
        //Seta o autenticador
        if (getConfiguracoesEmailVO().isAutenticavelCheck()) {
            emailHtml.setAuthenticator(new DefaultAuthenticator(getConfiguracoesEmailVO().getUsuario(), getConfiguracoesEmailVO().getSenha()));
        }
        //Seta a porta; sem porta (vazia ou zero) fica a padrão do Commons Email, como em enviarEmail
        if (!Utils.isNullOrZero(getConfiguracoesEmailVO().getPorta())) {
            emailHtml.setSmtpPort(getConfiguracoesEmailVO().getPorta());
        }

        //Seta Criptografia
        if (!TipoCriptografia.NENHUM.getValor().equals(getConfiguracoesEmailVO().getTipoCriptografia())) {
            if (TipoCriptografia.TLS.getValor().equals(getConfiguracoesEmailVO().getTipoCriptografia())) {
                emailHtml.setStartTLSEnabled(true);
                if (!Utils.isNullOrZero(getConfiguracoesEmailVO().getPorta())) {
                    emailHtml.setSmtpPort(getConfiguracoesEmailVO().getPorta());
                }
                // getMailSession builds the JavaMail session from the host, port, authenticator
                // and TLS/SSL flags set so far, so those setters must run before it; the extra
                // properties are then written straight into that session.
                emailHtml.getMailSession().getProperties().put("mail.transport.protocol", "smtp");

                emailHtml.getMailSession().getProperties().put("mail.smtp.starttls.enable", true);
                emailHtml.getMailSession().getProperties().put("mail.smtp.EnableSSL.enable", true);
            }

            if (TipoCriptografia.SSL.getValor().equals(getConfiguracoesEmailVO().getTipoCriptografia())) {
                emailHtml.setSSLOnConnect(true);
                if (!Utils.isNullOrZero(getConfiguracoesEmailVO().getPorta())) {
                    emailHtml.setSslSmtpPort(getConfiguracoesEmailVO().getPorta().toString());
                    emailHtml.getMailSession().getProperties().put("mail.smtp.socketFactory.port", getConfiguracoesEmailVO().getPorta());
                }
                // The SSL socket factory encrypts the connection from its start, in line with
                // setSSLOnConnect above.
                emailHtml.getMailSession().getProperties().put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            }
        }

        // Turns on JavaMail protocol tracing for messages sent through this session.
        emailHtml.getMailSession().setDebug(true);
        return emailHtml;
    }

    private HtmlEmail montarCorpoEmail(HtmlEmail emailHtml) throws MalformedURLException, EmailException {
        //configura o texto do corpo do e-mail
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
        html.append("<head>");
        html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
        html.append("</head>");
        html.append("<body style=\"margin: 0; padding: 0;\">");

        // The description is appended as is, so any markup in descricaoTeste is rendered as HTML
        // inside the body.
        html.append(getConfiguracoesEmailVO().getDescricaoTeste());

        html.append("</body>");
        html.append("</html>");
        emailHtml.setHtmlMsg(html.toString());
        //configura uma mensagem alternativa caso o servidor não suporte HTML
        emailHtml.setTextMsg("Seu servidor de e-mail não suporta mensagem HTML");
        return emailHtml;
    }

    public ConfiguracoesEmailVO getConfiguracoesEmailVO() {
        return configuracoesEmailVO;
    }

    public void setConfiguracoesEmailVO(ConfiguracoesEmailVO configuracoesEmailVO) {
        this.configuracoesEmailVO = configuracoesEmailVO;
    }

    public List<TipoCriptografia> getTipoCriptografiaList() {
        return tipoCriptografiaList;
    }
}
