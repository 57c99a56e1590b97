/*
 * Thin stateless facade over EmpresaDao for company lookup, the schema script version, e-mail
 * settings and start logging. Reads run without a transaction under the class-level NOT_SUPPORTED.
 * The two write methods override it with REQUIRED, so their DAO writes happen inside a container
 * transaction.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.dao.EmpresaDao;
import br.com.zalleto.atualizador.persistence.GrCadEmpresa;
import br.com.zalleto.atualizador.persistence.GrVersao;
import br.com.zalleto.atualizador.vo.ConfiguracoesEmailVO;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanEmpresa implements SessionBeanEmpresaLocal {

    @Inject
    EmpresaDao empresaDAO;

    @Override
    public GrCadEmpresa getEmpresa(int nroEmpresa) {
        return empresaDAO.queryGrCadEmpresaFindById(nroEmpresa);
    }

    @Override
    public int recuperarVersaoTabdef() {
        // Takes the script number from the first GrVersao row; an empty table makes get(0) throw
        // IndexOutOfBoundsException.
        return empresaDAO.findAll(GrVersao.class).get(0).getNroScript();
    }

    @Override
    public ConfiguracoesEmailVO getConfiguracoesEmail() {
        return empresaDAO.getConfiguracoesEmail();
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvarConfiguracaoEmail(ConfiguracoesEmailVO configuracoesEmailVO) {
        empresaDAO.salvarConfiguracaoEmail(configuracoesEmailVO);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void registrarStart(String artefato, String versao) {
        // Logs the fixed status START for this artefact and version.
        empresaDAO.inserirLog(artefato, versao, "START");
    }

}
