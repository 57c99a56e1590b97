/*
 * Replaces a file on the server with one the user uploads, in two steps on the same view. importar
 * takes the PrimeFaces upload event, writes the bytes to a local File named after the upload's
 * last path segment and records its size. atualizar then takes the server path typed for the old
 * file and refuses the swap unless both names match; when they do, it hands both files to the
 * files EJB. View scope keeps fileNew alive between the upload request and the update request.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.business.SessionBeanFilesLocal;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.FileUploadEvent;

@ManagedBean
@ViewScoped
public class AtualizarArquivolMB implements Serializable {

    @EJB
    SessionBeanFilesLocal ejbFiles;

    /**
     * Set by importar; atualizar reads it, so an upload has to come first.
     */
    private File fileNew;
    /**
     * Raw size in bytes as reported by the upload; getTamanho converts it.
     */
    private long tamanho;

    private File fileOld;
    private String pathServerFileOld;

    public void atualizar() {
    
        try {

            fileOld = new File(pathServerFileOld);
            // Only the last path element is compared, case-sensitively, so "/srv/app/x.war"
            // matches an upload named "x.war" but not "X.war".
            if (!fileOld.getName().equals(fileNew.getName())) {
                JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "atualizacao.arquivo.diferentes", null);
                return;
            }

            ejbFiles.atualizarArquivo(fileNew, fileOld);
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "atualizacao.arquivo.sucesso", new Object[]{fileNew.getName()});

        } catch (Exception ex) {
            Logger.getLogger(AtualizarArquivolMB.class.getName()).log(Level.SEVERE, null, ex);
            // If nothing was uploaded, fileNew.getName() above throws and this message goes out
            // with an empty name.
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "atualizacao.arquivo.falha", new Object[]{fileNew != null ? fileNew.getName() : ""});
        }

    }

    public void importar(FileUploadEvent event) throws Exception {

        // A File built from a bare name resolves against the JVM's working directory.
        fileNew = new File(nomeArquivo(event.getFile().getFileName()));

        tamanho = event.getFile().getSize();

        // try-with-resources closes both streams even when copying fails; the exception then
        // propagates to the caller.
        try (InputStream inputStream = event.getFile().getInputstream()) {

            try (OutputStream out = new FileOutputStream(fileNew)) {
                byte buf[] = new byte[1024];
                int len;
                // Copies 1 KB at a time until read returns -1 at end of stream.
                while ((len = inputStream.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    private static String nomeArquivo(String fileName) {
        String nome = fileName == null ? "" : fileName;
        // Takes whichever separator comes last, so Unix and Windows client paths both reduce to
        // the name: "C:\docs\app.war" gives idx 7 and "app.war". With no separator idx is -1 and
        // the whole name is kept.
        int idx = Math.max(nome.lastIndexOf('/'), nome.lastIndexOf('\\'));
        nome = nome.substring(idx + 1);
        // A null input became "" above, so it fails here as well.
        if (nome.isEmpty() || nome.equals(".") || nome.equals("..")) {
            throw new IllegalArgumentException("Nome de arquivo inválido: " + fileName);
        }
        return nome;
    }

    public File getFileNew() {
        return fileNew;
    }

    public void setFileNew(File fileNew) {
        this.fileNew = fileNew;
    }

    public String getPathServerFileOld() {
        return pathServerFileOld;
    }

    public void setPathServerFileOld(String pathServerFileOld) {
        this.pathServerFileOld = pathServerFileOld;
    }

    public File getFileOld() {
        return fileOld;
    }

    public void setFileOld(File fileOld) {
        this.fileOld = fileOld;
    }

    // tamanho em KB
    public long getTamanho() {
        // Divides by 1024.0 and rounds half up: 1536 bytes gives 1.5 and then 2, and anything
        // under 512 bytes shows as 0.
        return Math.round(tamanho / 1024d);
    }

    public void setTamanho(long tamanho) {
        this.tamanho = tamanho;
    }

}
