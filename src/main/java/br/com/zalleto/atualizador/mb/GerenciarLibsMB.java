/*
 * Manages the files of one system library record. It lists the local library directory and the
 * remote download location, downloads or removes a single selected file, and synchronizes the
 * local directory with the remote one. iniciar loads grSistemasJavaLibs from the codEmp and codSjl
 * request parameters, and every other action reads that record's directory and URL, so the record
 * must be loaded first. Remote operations also take the server settings from the shared
 * atualizadorMB. Failures are logged and shown using the exception's getMensagem as the message
 * key.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanFilesLocal;
import br.com.zalleto.atualizador.business.SessionBeanSistemasLibsLocal;
import br.com.zalleto.atualizador.persistence.GrSistemasJavaLibs;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.vo.ArquivoVO;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class GerenciarLibsMB implements Serializable {

    @ManagedProperty("#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;

    private GrSistemasJavaLibs grSistemasJavaLibs;

    /**
     * Filled by listarLibsLocais and refreshed after each remove, download or synchronization.
     */
    private List<ArquivoVO> libsLocais;

    private List<ArquivoVO> libsRemota;

    /**
     * The file chosen on the page through atribuirLibSelecionada. removerLibLocal and
     * downloadLibRemota act on it and clear it on success.
     */
    private ArquivoVO libAtual;

    @EJB
    SessionBeanSistemasLibsLocal ejbSistemasLibs;

    @EJB
    SessionBeanFilesLocal ejbFile;

    @PostConstruct
    public void iniciar() {

        String codEmp = JsfUtil.getRequestParameter("codEmp");
        String codSjl = JsfUtil.getRequestParameter("codSjl");

        // The literal text "null" counts as absent, and then the record stays null.
        if (codEmp != null && !codEmp.equals("null") && codSjl != null && !codSjl.equals("null")) {
            grSistemasJavaLibs = ejbSistemasLibs.getSistemaJavaLibs(Integer.valueOf(codEmp), Integer.valueOf(codSjl));
        }

    }

    public void listarLibsLocais() {
        try {
            setLibsLocais(ejbFile.listarDiretorioLocal(grSistemasJavaLibs.getDirLibOrigemSjl(), true));
        } catch (AtualizadorException ex) {
            Logger.getLogger(GerenciarLibsMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                    ex.getMensagem(), null);
        }

    }

    /**
     * Called from the page with a row's file before a remove or download.
     */
    public void atribuirLibSelecionada(ArquivoVO libSelecionada) {
        setLibAtual(libSelecionada);
    }

    public void removerLibLocal() {
        try {
            // The full path is the local directory, the platform separator and the file name, so
            // "/opt/libs" and "a.jar" give "/opt/libs/a.jar" on a Unix-like system.
            ejbFile.removerFile(grSistemasJavaLibs.getDirLibOrigemSjl().concat(File.separator).concat(this.getLibAtual().getNome()));
            // The success message reads the name before libAtual is cleared. The list is reloaded
            // afterwards so the removed file disappears.
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                    "arquivo.remover.sucesso", new Object[]{getLibAtual().getNome()});
            setLibAtual(null);
            listarLibsLocais();
        } catch (AtualizadorException ex) {
            Logger.getLogger(GerenciarLibsMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                    ex.getMensagem(), null);
        }
    }

    public String getDiretorioRemoto() {
        // Built by the file bean from the server settings and the record's download URL.
        return ejbFile.getDiretorioRemoto(atualizadorMB.getGrAtualizadorJava(), grSistemasJavaLibs.getUrlDownloadLibsSjl());
    }

    public void listarLibsRemota() {
        try {
            setLibsRemota(ejbFile.listarDiretorioRemoto(atualizadorMB.getGrAtualizadorJava(),
                    grSistemasJavaLibs.getUrlDownloadLibsSjl(), null, true));
        } catch (AtualizadorException ex) {
            Logger.getLogger(GerenciarLibsMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                    ex.getMensagem(), null);
        }
    }

    public void downloadLibRemota() {
        try {
            // Downloads into the local library directory and then reloads the local list. libAtual
            // is cleared only after the message has used its name.
            ejbFile.download(atualizadorMB.getGrAtualizadorJava(), grSistemasJavaLibs.getDirLibOrigemSjl(),
                    grSistemasJavaLibs.getUrlDownloadLibsSjl(), libAtual);
            listarLibsLocais();
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                    "arquivo.download.sucesso", new Object[]{getLibAtual().getNome()});
            setLibAtual(null);
        } catch (AtualizadorException ex) {
            Logger.getLogger(GerenciarLibsMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                    ex.getMensagem(), null);
        }
    }

    public void sincronizar() {
        try {
            // The local library directory is passed as both the first and the third argument.
            ejbFile.sincronizar(grSistemasJavaLibs.getDirLibOrigemSjl(), atualizadorMB.getGrAtualizadorJava(),
                    grSistemasJavaLibs.getDirLibOrigemSjl(), grSistemasJavaLibs.getUrlDownloadLibsSjl(), true);
            listarLibsLocais();
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                    "sincronizacao.msg.sucesso", null);
        } catch (AtualizadorException ex) {
            Logger.getLogger(GerenciarLibsMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                    ex.getMensagem(), null);
        }
    }


    public GrSistemasJavaLibs getGrSistemasJavaLibs() {
        return grSistemasJavaLibs;
    }

    public void setGrSistemasJavaLibs(GrSistemasJavaLibs grSistemasJavaLibs) {
        this.grSistemasJavaLibs = grSistemasJavaLibs;
    }

    public List<ArquivoVO> getLibsLocais() {
        return libsLocais;
    }

    public void setLibsLocais(List<ArquivoVO> libsLocais) {
        this.libsLocais = libsLocais;
    }

    public List<ArquivoVO> getLibsRemota() {
        return libsRemota;
    }

    public void setLibsRemota(List<ArquivoVO> libsRemota) {
        this.libsRemota = libsRemota;
    }

    public ArquivoVO getLibAtual() {
        return libAtual;
    }

    public void setLibAtual(ArquivoVO libAtual) {
        this.libAtual = libAtual;
    }

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }


}
