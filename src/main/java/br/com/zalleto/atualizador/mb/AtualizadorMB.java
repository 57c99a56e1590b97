/*
 * Application-scoped JSF bean shared by all users. At startup it reads the artifact and version
 * from project.properties and registers the start through the company service. It then lazily
 * loads and caches the updater configuration (id 1) and the company record for Constantes.EMPRESA,
 * and it formats the current date for display. Startup failures are only logged, so the bean is
 * created even when the registration fails.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.business.SessionBeanAtualizadorLocal;
import br.com.zalleto.atualizador.business.SessionBeanEmpresaLocal;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.persistence.GrCadEmpresa;
import br.com.zalleto.atualizador.util.Constantes;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;

import org.apache.log4j.Logger;

@ManagedBean
@ApplicationScoped
public class AtualizadorMB implements Serializable {
    
    private static Logger _LOGGER = Logger.getLogger(AtualizadorMB.class);

    /**
     * The pattern starts with a space and writes the weekday and month names in full, in
     * Portuguese. SimpleDateFormat is not thread-safe, so getDataSistema uses it synchronized.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(" EEEEE, dd 'de' MMMMM 'de' yyyy", new Locale("pt", "BR"));

    @EJB
    private SessionBeanAtualizadorLocal ejbAtualizador;
    
    @EJB
    private SessionBeanEmpresaLocal ejbBeanEmpresa;
    
    private GrCadEmpresa grCadEmpresa;
    private GrAtualizadorJava grAtualizadorJava;
    private String versao;
    private String artefato;
    
    @PostConstruct
    public void iniciar(){
        // The version must be read first because registrarStart receives it; if project.properties
        // cannot be read, versao and artefato stay null and are passed as null.
        recuperarVersao();
        try {
            ejbBeanEmpresa.registrarStart(artefato, versao);
        } catch (Exception e) {
           _LOGGER.error("ERRO AO REGISTRAR LOG DO DEPLOY.");
        } 
    }
    
    private void recuperarVersao(){  
        Properties propriedades = new Properties();
        
        ClassLoader cl = AtualizadorMB.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream("project.properties")) {
            propriedades.load(in);
            versao = propriedades.getProperty("version");
            artefato = propriedades.getProperty("artifactId");
        } catch (IOException ioex) {
            _LOGGER.error("Erro ao carregar o arquivo de propriedades." + ioex.getMessage());
        }
    }


    /**
     * Dropping the cached configuration makes the next getGrAtualizadorJava call load it again.
     */
    public void clean() {
        setGrAtualizadorJava(null);
    }

    /**
     * Loads configuration id 1 on first use. A failure is printed and leaves the field null, so
     * the load is retried on the next call and callers may receive null.
     */
    public GrAtualizadorJava getGrAtualizadorJava() {
        if (grAtualizadorJava == null) {
            try {
                grAtualizadorJava = ejbAtualizador.recuperarConfAtualizador(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return grAtualizadorJava;
    }

    public void setGrAtualizadorJava(GrAtualizadorJava grAtualizadorJava) {
        this.grAtualizadorJava = grAtualizadorJava;
    }

    /**
     * Cached after the first lookup; unlike the configuration, clean does not reset it.
     */
    public GrCadEmpresa getGrCadEmpresa() {
        if (grCadEmpresa == null) {
            grCadEmpresa = ejbBeanEmpresa.getEmpresa(Constantes.EMPRESA);
        }
        return grCadEmpresa;
    }

    public synchronized String getDataSistema() {
        return sdf.format(new Date());
    }
    
    public String getVersao(){
        return versao;
    }

}
