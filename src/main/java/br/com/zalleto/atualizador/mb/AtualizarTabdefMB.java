/*
 * Drives the tabdef screen: download, extraction and the update run, each delegated to the tabdef
 * EJB with the configuration held by the injected AtualizadorMB. On construction, and again after
 * every update attempt, iniciar reads the last applied script number and update date. It also
 * derives a pid file path next to the configured tabdef path, and whether that file exists decides
 * if the extract option is offered. Failures arrive as AtualizadorException, whose message key and
 * text become a JSF error message.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanAtualizarBaseDadosLocal;
import br.com.zalleto.atualizador.business.SessionBeanTabdefLocal;
import br.com.zalleto.atualizador.springsecurity.bean.LoginMB;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class AtualizarTabdefMB implements Serializable {

    /**
     * Last applied script number from recuperarGrVersao; it stays 0 when that call returns
     * anything other than an Object[].
     */
    private int ultimoScript;
    private Date ultimaAtualizacao;
    private List<String> resultado;
    /**
     * Pid file inside the tabdef folder; this bean only checks whether it exists and passes it to
     * extrair.
     */
    private File pid;

    @ManagedProperty(value = "#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    @EJB
    SessionBeanAtualizarBaseDadosLocal ejbAtualizarBaseDados;
    @EJB
    SessionBeanTabdefLocal ejbTabdef;

    @PostConstruct
    public void iniciar() {
        

        Object grVersao = ejbAtualizarBaseDados.recuperarGrVersao();
        // Any other result leaves both fields unchanged. Otherwise slot 0 must hold an Integer and
        // slot 1 a Date, or the casts throw.
        if (grVersao instanceof Object[]) {
            Object[] res = (Object[]) grVersao;
            ultimoScript = (Integer) res[0];
            ultimaAtualizacao = (Date) res[1];
        }
    // The folder is everything before the last '/': "/opt/tabdef/tabdef.zip" gives "/opt/tabdef".
    // The path must contain a '/', since a -1 from lastIndexOf makes substring throw.
    String tabdefFolder = atualizadorMB.getGrAtualizadorJava().getCaminhoTabdefAtu()
                .substring(0, atualizadorMB.getGrAtualizadorJava().getCaminhoTabdefAtu().lastIndexOf("/"));
        
        // With that example on Unix the pid path becomes "/opt/tabdef/tabdefsia7.pid".
        setPid(new File(tabdefFolder.concat(File.separator).concat("tabdefsia7.pid")));
    }

    public void download() {

        try {
            ejbTabdef.download(atualizadorMB.getGrAtualizadorJava());
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "download.sucesso", null);
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }

    }
    
    public void extrair() {

        try {
            // Passes the same pid file that exibeOpcaoExtrair checks.
            ejbTabdef.extrair(atualizadorMB.getGrAtualizadorJava(), getPid());
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "tabdef.extrair.sucesso", null);
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }

    }

    public void atualizar() {

        try {
            // The last applied script number read in iniciar goes to the EJB, and the returned
            // lines are kept for display.
            resultado = ejbTabdef.atualizar(atualizadorMB.getGrAtualizadorJava(), getUltimoScript());
            // Refreshes the login bean's tabdef version, only after the update call returned
            // without an exception.
            loginMB.recuperarVersaoTabdef();
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "tabdef.atualizacao.sucesso", null);
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }

        // Runs whether or not the update failed, so the script number, the date and the pid file
        // reflect the current state.
        iniciar();

    }
    
    public boolean exibeOpcaoExtrair(){
    // Evaluated each time the view asks, so it follows the pid file appearing or disappearing on
    // disk.
    return getPid().exists();
    }

    // <editor-fold defaultstate="collapsed" desc="getters e setters">  
    public int getUltimoScript() {
        return ultimoScript;
    }

    public void setUltimoScript(int ultimoScript) {
        this.ultimoScript = ultimoScript;
    }

    public Date getUltimaAtualizacao() {
        return ultimaAtualizacao;
    }

    public void setUltimaAtualizacao(Date ultimaAtualizacao) {
        this.ultimaAtualizacao = ultimaAtualizacao;
    }

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }

    public List<String> getResultado() {
        return resultado;
    }

    public void setResultado(List<String> resultado) {
        this.resultado = resultado;
    }

    public File getPid() {
        return pid;
    }

    public void setPid(File pid) {
        this.pid = pid;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }
    // </editor-fold>   
}
