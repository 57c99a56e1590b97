/*
 * View-scoped JSF bean behind the screen that manages update files for one system. It lists and
 * deletes files in the system's local directory, lists and downloads files from the remote server
 * directory, and publishes or assembles a deployment from the selected local file. iniciar loads
 * the GrSistemasJava record from the codEmp and codJap request parameters. Every other action
 * reads its directories from that record and the server settings from the application-scoped
 * AtualizadorMB. Selections come from the page, and service failures become JSF error messages
 * rather than exceptions.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanFilesLocal;
import br.com.zalleto.atualizador.business.SessionBeanSistemasLocal;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.vo.ArquivoVO;

import java.io.File;
import java.io.IOException;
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
public class AtualizacoesSistemaMB implements Serializable {

    /**
     * Record loaded in iniciar; supplies the local and server directories and the file-name
     * pattern for every action.
     */
    private GrSistemasJava grSistemasJava;
    private List<ArquivoVO> arquivosDisponiveis;
    private List<ArquivoVO> arquivosRemotos;
    private ArquivoVO arquivoRemoto;
    private ArquivoVO arquivoLocal;

    /**
     * Injected application-wide bean that holds the updater configuration and the company used by
     * the remote and deploy actions.
     */
    @ManagedProperty(value = "#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;

    private String nomeArquivo;
    private int opcaoPublicacao;

    @EJB
    SessionBeanSistemasLocal ejbAplicacoes;
    @EJB
    SessionBeanFilesLocal ejbFile;

    /**
     * Integer.valueOf throws NumberFormatException when either parameter is absent or not numeric,
     * so the view cannot open without both.
     */
    @PostConstruct
    public void iniciar() {
        grSistemasJava = ejbAplicacoes.getSistema(Integer.valueOf(JsfUtil.getRequestParameter("codEmp")), Integer.valueOf(JsfUtil.getRequestParameter("codJap")));
    }

    /**
     * Called after downloads, deletions and deselection so that the listed files match the local
     * directory.
     */
    public void listarDeploysDisponiveis() {
        try {
            setArquivosDisponiveis(ejbFile.listarDiretorioLocal(grSistemasJava.getDirLocalAtualizacoesJap(), false));
        } catch (AtualizadorException ex) {
            Logger.getLogger(GerenciarLibsMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }

    public void publicar() {
        try {
            ejbFile.publicar(grSistemasJava, atualizadorMB.getGrAtualizadorJava(), arquivoLocal, opcaoPublicacao);
            // Modes 1 and 2 show the 'adicionarPublicar' success message; any other value shows
            // the 'adicionar' one.
            switch (opcaoPublicacao) {
                case 1:
                    JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "deployment.adicionarPublicar.sucesso", null);
                    break;
                case 2:
                    JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "deployment.adicionarPublicar.sucesso", null);
                    break;
                default:
                    JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "deployment.adicionar.sucesso", null);
                    break;
            }
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }

    public String getDiretorioRemoto() {
        return ejbFile.getDiretorioRemoto(atualizadorMB.getGrAtualizadorJava(), grSistemasJava.getDirServidorAtualizacoesJap());
    }

    /**
     * Deletes the selected file only after pertenceAoDiretorio confirms that its name resolves
     * inside the local directory. A rejected name is only logged, with no page message, and the
     * selection is kept. After removal the selection is cleared and the list is reloaded.
     */
    public void excluirArquivoLocal() {
        try {
            if (!pertenceAoDiretorio(grSistemasJava.getDirLocalAtualizacoesJap(), arquivoLocal.getNome())) {
                Logger.getLogger(GerenciarLibsMB.class.getName()).log(Level.WARNING, "Arquivo fora do diretorio local: {0}", arquivoLocal.getNome());
                return;
            }
            ejbFile.removerFile(grSistemasJava.getDirLocalAtualizacoesJap().concat(File.separator).concat(arquivoLocal.getNome()));
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "arquivo.remover.sucesso", new Object[]{arquivoLocal.getNome()});
            setArquivoLocal(null);
            listarDeploysDisponiveis();
        } catch (AtualizadorException ex) {
            Logger.getLogger(GerenciarLibsMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }

    /**
     * Compares canonical paths, which resolve '..' and symbolic links. With directory /opt/atu,
     * the name 'app.war' gives /opt/atu/app.war and passes, '../x.war' gives /opt/x.war and fails,
     * and an empty name gives the directory itself and fails. Path.startsWith compares whole
     * components, so /opt/atu2/x is not inside /opt/atu. Any IOException counts as outside.
     */
    private static boolean pertenceAoDiretorio(String diretorio, String nome) {
        try {
            File base = new File(diretorio).getCanonicalFile();
            File arquivo = new File(base, nome).getCanonicalFile();
            return !arquivo.equals(base) && arquivo.toPath().startsWith(base.toPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Clears the remote selection and re-reads the remote listing.
     */
    public void retirarSelecaoRemoto() {
        arquivoRemoto = null;
        verificarAtualizacao();
    }

    public void retirarSelecaoLocal() {
        arquivoLocal = null;
        listarDeploysDisponiveis();
    }

    public void verificarAtualizacao() {
        try {
            setArquivosRemotos(ejbFile.listarDiretorioRemoto(atualizadorMB.getGrAtualizadorJava(), grSistemasJava.getDirServidorAtualizacoesJap(), grSistemasJava.getPadraoNomeArquivoJap(), false));
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, ex.getMensagem());
        }
    }

    /**
     * Downloads the selected remote file into the local directory, then reloads the local listing
     * and clears the local selection.
     */
    public void baixarAtualizacao() {
        try {
            ejbFile.download(atualizadorMB.getGrAtualizadorJava(), grSistemasJava.getDirLocalAtualizacoesJap(), grSistemasJava.getDirServidorAtualizacoesJap(), arquivoRemoto);
            listarDeploysDisponiveis();
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "arquivo.download.sucesso", new Object[]{arquivoRemoto.getNome()});
            setArquivoLocal(null);
        } catch (AtualizadorException ex) {
            Logger.getLogger(GerenciarLibsMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }

    /**
     * Passes the system, the company code from AtualizadorMB and the selected local file to the
     * file service; success shows no message.
     */
    public void montarDeploy() {
        try {
            ejbFile.montarDeploy(grSistemasJava, atualizadorMB.getGrCadEmpresa().getCodEmp(), arquivoLocal);
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }

    /**
     * Never returns null: when no record is loaded, an empty GrSistemasJava is created and kept.
     */
    public GrSistemasJava getGrSistemasJava() {
        if (grSistemasJava == null) {
            grSistemasJava = new GrSistemasJava();
        }
        return grSistemasJava;
    }

    public void setGrSistemasJava(GrSistemasJava grSistemasJava) {
        this.grSistemasJava = grSistemasJava;
    }

    public SessionBeanSistemasLocal getEjbAplicacoes() {
        return ejbAplicacoes;
    }

    public void setEjbAplicacoes(SessionBeanSistemasLocal ejbAplicacoes) {
        this.ejbAplicacoes = ejbAplicacoes;
    }

    public List<ArquivoVO> getArquivosDisponiveis() {
        return arquivosDisponiveis;
    }

    public void setArquivosDisponiveis(List<ArquivoVO> arquivosDisponiveis) {
        this.arquivosDisponiveis = arquivosDisponiveis;
    }

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public List<ArquivoVO> getArquivosRemotos() {
        return arquivosRemotos;
    }

    public void setArquivosRemotos(List<ArquivoVO> arquivosRemotos) {
        this.arquivosRemotos = arquivosRemotos;
    }

    public ArquivoVO getArquivoRemoto() {
        return arquivoRemoto;
    }

    public void setArquivoRemoto(ArquivoVO arquivoRemoto) {
        this.arquivoRemoto = arquivoRemoto;
    }

    public ArquivoVO getArquivoLocal() {
        return arquivoLocal;
    }

    public void setArquivoLocal(ArquivoVO arquivoLocal) {
        this.arquivoLocal = arquivoLocal;
    }

    public int getOpcaoPublicacao() {
        return opcaoPublicacao;
    }

    public void setOpcaoPublicacao(int opcaoPublicacao) {
        this.opcaoPublicacao = opcaoPublicacao;
    }

}
