/*
 * Backs a view-scoped form that loads one system record by company and system codes from the
 * request, lets the page edit it, and saves it through the systems session bean. iniciar runs
 * first and sets grSistemasJava and the active tab. getContexto and getURL then combine that
 * record with the server settings held by the shared atualizadorMB to build addresses for display.
 * salvar picks the insert or update success message by whether the record already carries a
 * composite key.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanSistemasLocal;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;
import br.com.zalleto.atualizador.persistence.GrSistemasJavaPK;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class CriarAlterarSistemasMB implements Serializable {

    private static final Logger logger = Logger.getLogger(CriarAlterarSistemasMB.class.getName());

    /**
     * Null until iniciar loads a record or getGrSistemasJava creates an empty one for a new entry.
     */
    private GrSistemasJava grSistemasJava;

    private int activeIndex;

    @ManagedProperty("#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;

    @EJB
    SessionBeanSistemasLocal ejbSistemas;


    @PostConstruct
    public void iniciar() {

        String codEmp = JsfUtil.getRequestParameter("codEmp");
        String codJap = JsfUtil.getRequestParameter("codJap");

        // The literal text "null" counts as absent, so a link built from a null code opens the
        // form empty. A non-numeric code makes Integer.valueOf throw NumberFormatException.
        if (codEmp != null && !codEmp.equals("null") && codJap != null && !codJap.equals("null")) {
            grSistemasJava = ejbSistemas.getSistema(Integer.valueOf(codEmp), Integer.valueOf(codJap));
        }

        // tabIndex reopens the tab the page was on. A missing or empty value falls back to the
        // first tab, index 0.
        String tabIndex = JsfUtil.getRequestParameter("tabIndex");
        if (tabIndex != null && !"".equals(tabIndex)) {
            setActiveIndex(Integer.valueOf(tabIndex));
        } else {
            setActiveIndex(0);
        }
    }

    public String getContexto() {
        if (grSistemasJava.getContextoJap() != null) {
            if (grSistemasJava.getContextoJap().startsWith("/")) {
                grSistemasJava.setContextoJap(grSistemasJava.getContextoJap().replace("/", ""));
            }
            return atualizadorMB.getGrAtualizadorJava().getIplocalJbossAtu().concat(":")
                    .concat(atualizadorMB.getGrAtualizadorJava().getPortalocalJbossAtu()).concat("/")
                    .concat(grSistemasJava.getContextoJap());
        }
        return "";
    }

    public String getURL() {
        StringBuilder sb = new StringBuilder("");
        if (atualizadorMB.getGrAtualizadorJava().getTpDownloadAtu().equals("FTP")) {
            sb.append("ftp://");
            sb.append(atualizadorMB.getGrAtualizadorJava().getUsuarioFtpAtu());
            sb.append(":");
            sb.append(atualizadorMB.getGrAtualizadorJava().getSenhaFtpAtu());
            sb.append("@");
            sb.append(atualizadorMB.getGrAtualizadorJava().getUrlServidorAtu());
            sb.append(grSistemasJava.getDirServidorAtualizacoesJap());
        } else {
            sb.append("http://");
            sb.append(atualizadorMB.getGrAtualizadorJava().getUrlServidorAtu());
            sb.append(grSistemasJava.getDirServidorAtualizacoesJap());
        }
        return sb.toString();
    }


    public void salvar() {
        try {
            // Rebuilds the key from its two parts as a new GrSistemasJavaPK before saving. A new
            // record has no key, so this is skipped and the insert message is chosen below.
            if (grSistemasJava.getGrSistemasJavaPK() != null) {
                grSistemasJava.setGrSistemasJavaPK(new GrSistemasJavaPK(grSistemasJava.getGrSistemasJavaPK().getCodEmpJap(),
                        grSistemasJava.getGrSistemasJavaPK().getCodJap()));
            }
            boolean alteracao = grSistemasJava.getGrSistemasJavaPK() != null;
            // Keeps the instance returned by the session bean, so the form shows the saved state.
            grSistemasJava = ejbSistemas.salvar(grSistemasJava);
            if (alteracao) {
                JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                        "alteracao.sucesso", null);
            } else {
                JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                        "insercao.sucesso", null);
            }
        } catch (AtualizadorException ex) {
            logger.log(Level.SEVERE, ex.getMensagem());
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                    "sistemas.insercao.erro", new Object[]{ex.getMensagem()});
        }
    }

    public GrSistemasJava getGrSistemasJava() {
        if (grSistemasJava == null) {
            grSistemasJava = new GrSistemasJava();
        }
        return grSistemasJava;
    }

    public void setGrSistemasJava(GrSistemasJava grSistemasJava) {
        this.grSistemasJava = grSistemasJava;
    }


    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

}
