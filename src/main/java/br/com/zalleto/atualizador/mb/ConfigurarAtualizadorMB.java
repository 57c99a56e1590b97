/*
 * Backs the settings screen for the updater configuration and its connection checks. With no scope
 * annotation the bean is request-scoped, so iniciar runs on every request and takes
 * grAtualizadorJava from AtualizadorMB. AtualizadorMB is looked up through EL on first use rather
 * than injected. salvar persists the configuration through the updater EJB, testarConexao checks
 * the tabdef host, port and path, and testarUrl requires HTTP 200 from the download URL. Each
 * outcome becomes a JSF info or error message, and exceptions are logged and reported as the
 * failure message.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.business.SessionBeanAtualizadorLocal;
import br.com.zalleto.atualizador.business.SessionBeanTabdefLocal;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.util.AtualizadorUtil;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.util.enums.TipoServidor;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.el.ValueExpression;
import javax.faces.bean.ManagedBean;
import javax.faces.model.SelectItem;

@ManagedBean
public class ConfigurarAtualizadorMB {

    static final Logger logger = Logger.getLogger(ConfigurarAtualizadorMB.class.getName());

    @EJB
    SessionBeanAtualizadorLocal ejbAtualizador;

    @EJB
    SessionBeanTabdefLocal ejbTabdef;

    /**
     * Holds the object AtualizadorMB returned at construction; salvar and testarUrl use it, while
     * testarConexao reads AtualizadorMB again.
     */
    private GrAtualizadorJava grAtualizadorJava;
    /**
     * Not injected; getAtualizadorMB fills it lazily.
     */
    private AtualizadorMB atualizadorMB;

    @PostConstruct
    public void iniciar() {

        // Goes through the getter so the EL lookup sets atualizadorMB before testarConexao reads
        // the field directly.
        grAtualizadorJava = getAtualizadorMB().getGrAtualizadorJava();

    }

    public void salvar() {

        try {

            ejbAtualizador.atualizar(grAtualizadorJava);

            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "servidor.atualizar.ok", null);

        } catch (Exception e) {
            logger.log(Level.SEVERE, null, e);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "servidor.atualizar.erro", null);

        } finally {

            // Runs after both success and failure, so AtualizadorMB's clean step happens even when
            // the save throws.
            getAtualizadorMB().clean();
        }

    }

    public void testarConexao() {

        try {

            // A false result and a thrown exception both end in the same failure message.
            if (ejbTabdef.testarConexaoTabDef(atualizadorMB.getGrAtualizadorJava().getIpTabdefAtu(),
                atualizadorMB.getGrAtualizadorJava().getPortaTabdefAtu(),
                atualizadorMB.getGrAtualizadorJava().getCaminhoTabdefAtu())) {
                JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "tabdef.conexao.sucesso", null);

            } else {
                JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "tabdef.conexao.falha", null);

            }
        } catch (Exception e) {

            logger.log(Level.SEVERE, null, e);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "tabdef.conexao.falha", null);

        }

    }

    public void testarUrl() {
        try {

            int code = AtualizadorUtil.testarUrlTabDef(grAtualizadorJava.getUrlDownloadTabdefAtu());
            
            // Only 200 counts as success; redirects and every other code are logged with the code
            // and reported as failure.
            if (code == HttpURLConnection.HTTP_OK) {
                JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "tabdef.urlTabdef.sucesso", null);

            } else {
                logger.log(Level.SEVERE, "Falha ao tentar realizar conexão com url do tabdef. Código de retorno: "+code);

                JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "tabdef.urlTabdef.falha", null);

            }
        } catch (Exception e) {

            logger.log(Level.SEVERE, null, e);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "tabdef.urlTabdef.falha", null);

        }

    }

    // <editor-fold defaultstate="collapsed" desc="gets e sets">
    public AtualizadorMB getAtualizadorMB() {

        // Resolves "#{atualizadorMB}" once per instance and caches it; JSF's resolver creates that
        // bean if its scope does not hold one yet.
        if (atualizadorMB == null) {

            ValueExpression vExp = JsfUtil.getContext()
                .getApplication()
                .getExpressionFactory()
                .createValueExpression(JsfUtil.getContext().getELContext(), "#{atualizadorMB}", AtualizadorMB.class);

            atualizadorMB = (AtualizadorMB) vExp.getValue(JsfUtil.getContext().getELContext());
        }

        return atualizadorMB;
    }

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }

    public GrAtualizadorJava getGrAtualizadorJava() {
        return grAtualizadorJava;
    }

    public void setGrAtualizadorJava(GrAtualizadorJava grAtualizadorJava) {
        this.grAtualizadorJava = grAtualizadorJava;
    }

    /**
     * Builds a new list on every call, one entry per TipoServidor constant.
     */
    public List<SelectItem> getTipoServidorList() {

        List<SelectItem> tipoServidorList = new ArrayList<>();

        for (TipoServidor type : TipoServidor.values()) {
            // The description serves as both value and label, so the value submitted is the
            // description text, not the enum constant.
            tipoServidorList.add(new SelectItem(type.getDescricao(), type.getDescricao()));

        }

        return tipoServidorList;

    }
    // </editor-fold>

}
