/*
 * Lists log files through the log session bean and acts on the entry the view selects in log:
 * download as streamed content, a preview of its last lines, removal, or removal of all. The list
 * is loaded once at construction. It is reloaded after each successful removal and when the
 * selection is cleared. Failures arrive as AtualizadorException and become error messages from the
 * messages bundle, keyed by getMensagem() and mostly parameterized with the selected log's name.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanLogLocal;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.vo.LogVO;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

@ManagedBean
@ViewScoped
public class ConsultarLogsMB implements Serializable {
    
    @EJB
    SessionBeanLogLocal ejbLog;
    private List<LogVO> logVOList;    
    /**
     * Selected entry, read by every per-file action, so the view must set it before download,
     * visualizarUltimasLinhas or remover run.
     */
    private LogVO log;
    private StreamedContent fileContent;
    /**
     * Filled only by visualizarUltimasLinhas and has no setter; a failed later call leaves the
     * previous preview in place.
     */
    private List<String> lastLinesList;
    
    @PostConstruct
    public void init() {                
        
        recuperarLogs();
        
    }    
    
    public void recuperarLogs() {
        
        setLogVOList(ejbLog.recuperarLogs());
        
    }
    
    public void download() {
        
        try {
            
            // The content type is fixed to text/log and the suggested file name is the entry's own
            // name; fileContent keeps the last successful download.
            setFileContent(new DefaultStreamedContent(ejbLog.download(getLog()), "text/log", getLog().getNome()));
            
        } catch(AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{log.getNome()});
        }
        
    }
    
    public void visualizarUltimasLinhas() {
        
        try {
            // Constantes.MAX_LAST_LINES_LOG caps how many trailing lines the bean returns.
            this.lastLinesList = ejbLog.visualizarUltimasLinhas(log, Constantes.MAX_LAST_LINES_LOG);
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{log.getNome()});
        }
    }
    
    public void remover() {
        
        try {            
            ejbLog.remover(this.getLog());
            // The reload runs only after a successful removal, so the removed entry leaves the
            // table; on an exception the list is kept as it was.
            this.recuperarLogs();            
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "arquivo.remover.sucesso", new Object[]{log.getNome()});
        } catch(AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{log.getNome()});
        }
    }
    
    public void removerTodos() {
        
        try {
            ejbLog.removerTodos();
            this.recuperarLogs();            
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "arquivo.removerTodos.sucesso", null);
        } catch(AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), null);
        }
    }

    public void retirarSelecao() {

        // Unlike the removal actions, clearing the selection refetches the list even though
        // nothing changed.
        this.log = null;
        this.recuperarLogs();
    }
    
    public List<LogVO> getLogVOList() {
        return logVOList;
    }

    public void setLogVOList(List<LogVO> logVOList) {
        this.logVOList = logVOList;
    }

    public StreamedContent getFileContent() {
        return fileContent;
    }

    public void setFileContent(StreamedContent fileContent) {
        this.fileContent = fileContent;
    }

    public LogVO getLog() {
        return log;
    }

    public void setLog(LogVO log) {
        this.log = log;
    }

    public List<String> getLastLinesList() {
        return lastLinesList;
    }
    
}
