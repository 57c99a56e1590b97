/*
 * Local EJB view of the log-file operations. Listing returns LogVO entries whose url is then
 * passed back to download, view, or remove a file; failures other than listing surface as
 * AtualizadorException.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.vo.LogVO;

import java.io.InputStream;
import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanLogLocal {

    public List<LogVO> recuperarLogs();

    public InputStream download(LogVO logVO) throws AtualizadorException;

    public void remover(LogVO logVO) throws AtualizadorException;
    
    public void removerTodos() throws AtualizadorException;

    public List<String> visualizarUltimasLinhas(LogVO logVO, Integer qtde) throws AtualizadorException;
}
