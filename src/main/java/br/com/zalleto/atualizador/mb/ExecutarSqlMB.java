/*
 * Runs an SQL command typed on the page through the SQL session bean, passing the client's address
 * and the logged-in user name. The returned ConsultaSqlVO becomes table columns, rows and server
 * messages for display. executar calls the bean and hands any result to tratarResultado. That
 * method either shows an error or, for a SELECT, rebuilds colunas from the column names and stores
 * the rows.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanExecutarSQLLocal;
import br.com.zalleto.atualizador.springsecurity.bean.LoginMB;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.vo.ConsultaSqlVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ExecutarSqlMB implements Serializable {

    @EJB
    SessionBeanExecutarSQLLocal ejbExecutarSQL;

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    private List<ColumnModel> colunas = new ArrayList<>();
    private List<Object[]> listaResultado;
    private List<String> listaMensagensRetorno;

    private String comando;

    public void executar() {
        Object resultado = null;
        try {
            // If the bean throws, resultado stays null and only the error is shown; earlier
            // results remain on the page.
            resultado = ejbExecutarSQL.executarSql(comando, JsfUtil.getRequest().getRemoteAddr(), loginMB.getUserName());
        } catch (AtualizadorException e) {

            // The text is shown as is, with no bundle lookup. It falls back to the localized
            // exception message when getMensagem is null.
            JsfUtil.addErrorMessage(null, false, null, e.getMensagem() != null ? e.getMensagem() : e.getLocalizedMessage(), null);

        }
        if (resultado != null) {
            tratarResultado(resultado);
        }
    }

    private void tratarResultado(Object resultado) {

        ConsultaSqlVO consultaSqlVO = (ConsultaSqlVO) resultado;

        // An error message in the VO takes precedence, and then nothing else is updated.
        if (consultaSqlVO.getMensagemErro() != null) {
            JsfUtil.addErrorMessage(null, false, null, consultaSqlVO.getMensagemErro(), null);
        } else {
            // Only SELECT changes the columns and rows. For other types these keep what the
            // previous SELECT left, and only the return messages are replaced.
            switch (consultaSqlVO.getTipo()) {
                case SELECT:
                    criarColunas(consultaSqlVO.getNomes());
                    listaResultado = consultaSqlVO.getValores();
                    if (listaResultado == null || listaResultado.isEmpty()) {

                        JsfUtil.addWarnMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "executarSQL.tabela.vazia", null);
                    }
                    break;
            }
            listaMensagensRetorno = consultaSqlVO.getMensagensRetorno();
        }
    }

    public void criarColunas(String[] nomes) {
        // Cleared first so columns from an earlier query do not remain. Each name gives an
        // upper-case header and keeps the original as property, so "cod_emp" gives header
        // "COD_EMP".
        colunas.clear();
        for (String nome : nomes) {
            colunas.add(new ColumnModel(nome.toUpperCase(), nome));
        }
    }

    public String getComando() {
        return comando;
    }

    public void setComando(String comando) {
        this.comando = comando;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public List<ColumnModel> getColunas() {
        return colunas;
    }

    public List<Object[]> getListaResultado() {
        return listaResultado;
    }

    public List<String> getListaMensagensRetorno() {
        return listaMensagensRetorno;
    }
    
    /**
     * Header text and property name for one result column, built by criarColunas.
     */
    public static class ColumnModel implements Serializable {

        private String header;
        private String property;

        public ColumnModel(String header, String property) {
            this.header = header;
            this.property = property;
        }

        public String getHeader() {
            return header;
        }

        public String getProperty() {
            return property;
        }

    }
}
