package br.com.zalleto.atualizador.util.file;

import com.github.junrar.Junrar;
import com.github.junrar.exception.RarException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * File helpers used to unpack, change and repack deployments (.ear/.war are zip files) and to
 * extract the tabdef .rar archive.
 */
public class FileUtil {

    /**
     * Extracts the zip file (also .war/.ear) into the destination folder, creating it and any
     * subfolder as needed. Existing files are overwritten.
     */
    public static void UnzipArchive(File arquivo, File destino) throws IOException {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(arquivo))) {
            ZipEntry entrada;
            while ((entrada = zis.getNextEntry()) != null) {
                File novo = new File(destino, entrada.getName());
                if (entrada.isDirectory()) {
                    Files.createDirectories(novo.toPath());
                } else {
                    Files.createDirectories(novo.getParentFile().toPath());
                    Files.copy(zis, novo.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                zis.closeEntry();
            }
        }
    }

    /**
     * Extracts the .rar file into the destination folder, which must already exist. Failures
     * come as FileUtilException whose getMensagem() is the error text (junrar often leaves the
     * exception message empty, so the exception itself, class name included, goes into it).
     */
    public static void UnrarArchive(File arquivo, File destino) throws FileUtilException {
        try {
            Junrar.extract(arquivo, destino);
        } catch (RarException | IOException e) {
            String mensagem = "Erro ao extrair o arquivo " + arquivo.getAbsolutePath() + ": " + e;
            throw new FileUtilException(mensagem, mensagem, e);
        }
    }

    /**
     * Writes the contents of the folder diretorio into the zip file arquivoZip (whatever its
     * extension, e.g. .war/.ear), with entry names relative to diretorio, so the folder itself is
     * not part of the names. An existing arquivoZip is replaced.
     */
    public static void zipDir(String diretorio, String arquivoZip) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(arquivoZip))) {
            adicionarPasta(new File(diretorio), "", zos);
        }
    }

    private static void adicionarPasta(File pasta, String prefixo, ZipOutputStream zos) throws IOException {
        File[] arquivos = pasta.listFiles();
        if (arquivos == null) {
            throw new IOException("Não foi possível listar a pasta " + pasta.getAbsolutePath());
        }
        for (File arquivo : arquivos) {
            String nome = prefixo.concat(arquivo.getName());
            if (arquivo.isDirectory()) {
                zos.putNextEntry(new ZipEntry(nome.concat("/")));
                zos.closeEntry();
                adicionarPasta(arquivo, nome.concat("/"), zos);
            } else {
                ZipEntry entrada = new ZipEntry(nome);
                entrada.setTime(arquivo.lastModified());
                zos.putNextEntry(entrada);
                Files.copy(arquivo.toPath(), zos);
                zos.closeEntry();
            }
        }
    }

    /**
     * Copies everything inside origem into destino (created if missing), subfolders included.
     * Files already in destino are kept unless origem has one with the same name, which replaces
     * it.
     */
    public static void copyFolder(File origem, File destino) throws IOException {
        FileUtils.copyDirectory(origem, destino);
    }

    /**
     * Creates the folder and any missing parent. Nothing happens if it already exists.
     */
    public static void buildDirectory(File diretorio) throws IOException {
        Files.createDirectories(diretorio.toPath());
    }

    /**
     * Deletes a file, or a folder with all its contents. Nothing happens if it does not exist.
     */
    public static void deleteFile(File arquivo) throws IOException {
        if (arquivo.isDirectory()) {
            FileUtils.deleteDirectory(arquivo);
        } else {
            Files.deleteIfExists(arquivo.toPath());
        }
    }

    /**
     * Moves/renames origem to destino, which must not exist yet.
     */
    public static void renameFile(File origem, File destino) throws IOException {
        Files.move(origem.toPath(), destino.toPath());
    }
}
