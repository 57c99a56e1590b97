/*
 * Stateless EJB that manages the files in the server's standalone/log directory. It lists them as
 * LogVO entries and offers download, a tail view, single removal, bulk removal and a month-end
 * timer cleanup. recuperarLogs builds the sorted list that removerTodos and doPeriodicCleanup
 * iterate. Each entry's url holds the full file path that the other methods open or delete. Both
 * bulk paths skip boot.log, server.log and audit.log.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.util.ReadFileLines;
import br.com.zalleto.atualizador.vo.LogVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Schedule;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanLog implements SessionBeanLogLocal {

    @Override
    public List<LogVO> recuperarLogs() {
        List<LogVO> logVOList = null;
        // With jboss.home.dir=/opt/jboss this yields /opt/jboss/standalone/log on Unix. If the
        // property is unset, dirLogs is null and the method returns null rather than an empty
        // list.
        String dirLogs = System.getProperty("jboss.home.dir") != null ? System.getProperty("jboss.home.dir").concat(File.separator).concat("standalone").concat(File.separator).concat("log") : null;

        if (dirLogs != null) {
            File file = new File(dirLogs);
            // A missing directory also leaves the result null, so callers must handle null as well
            // as an empty list.
            if (file.exists()) {

                File[] files = file.listFiles();
                logVOList = new ArrayList<>();

                for (File logFile : files) {
                    if (!logFile.isDirectory()) {
                        LogVO logVO = new LogVO();
                        logVO.setNome(logFile.getName());
                        logVO.setTamanho(logFile.length());
                        logVO.setDataModificacao(new Date(logFile.lastModified()));
                        // The stored url is the absolute path of the file. download,
                        // visualizarUltimasLinhas and the removal methods all rely on it.
                        logVO.setUrl(dirLogs.concat(File.separator).concat(logFile.getName()));
                        logVOList.add(logVO);
                    }
                }

                // Sorts by LogVO's own Comparable ordering. doPeriodicCleanup depends on this
                // order to decide which files it keeps.
                Collections.sort(logVOList);

            }
        }

        return logVOList;
    }

    @Override
    public InputStream download(LogVO logVO) throws AtualizadorException {
        try {
            // The stream is returned open, and the caller owns it and must close it.
            return new FileInputStream(new File(logVO.getUrl()));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(SessionBeanLog.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("arquivo.download.erro", ex.getLocalizedMessage(), ex.getCause());
        }
    }

    @Override
    public List<String> visualizarUltimasLinhas(LogVO logVO, Integer qtde) throws AtualizadorException {
        File f = new File(logVO.getUrl());
        try {
            // Returns up to qtde of the file's final lines, decoded as UTF-8 by
            // ReadFileLines.tail.
            return ReadFileLines.tail(f, "UTF-8", qtde);
        } catch (IOException e) {
            throw new AtualizadorException("arquivo.visualizarLinhas.erro", e.getLocalizedMessage(), e.getCause());
        }
    }

    @Override
    public void remover(LogVO logVO) throws AtualizadorException {
        File file = new File(logVO.getUrl());

        try {
            file.delete();
            recuperarLogs();
        } catch (Exception e) {
            Logger.getLogger(SessionBeanLog.class.getName()).log(Level.SEVERE, null, e);
            throw new AtualizadorException("arquivo.remover.erro", e.getLocalizedMessage(), e.getCause());
        }

    }

    @Override
    public void removerTodos() throws AtualizadorException {
        // When the log directory is unavailable, logs is null. The exception the loop then raises
        // is caught below and surfaces as arquivo.removerTodos.erro.
        List<LogVO> logs = recuperarLogs();

        try {
            for (LogVO log : logs) {
                switch (log.getNome()) {
                    case "boot.log":
                    case "server.log":
                    case "audit.log":
                        break;
                    default:
                        File file = new File(log.getUrl());
                        file.delete();
                        break;

                }
            }
        } catch (Exception e) {
            Logger.getLogger(SessionBeanLog.class.getName()).log(Level.SEVERE, null, e);
            throw new AtualizadorException("arquivo.removerTodos.erro", e.getLocalizedMessage(), e.getCause());
        }

    }    
    
    /**
     * Fires at midnight on the last day of each month, with minute and second defaulting to 0 in
     * EJB schedules.
     */
    @Schedule(dayOfMonth = "Last", hour = "0")
    public void doPeriodicCleanup(){
        int qtde = 0;
        
        List<LogVO> logs = recuperarLogs();

        try {
            for (LogVO log : logs) {
                switch (log.getNome()) {
                    case "boot.log":
                    case "server.log":
                    case "audit.log":
                        break;
                    default:
                        // qtde counts the unprotected files seen so far, in sorted order. The
                        // first five are kept, and once qtde reaches 5 every later file is
                        // deleted. With eight rotated files, the first five stay and three are
                        // removed.
                        if (qtde == 5) {                            
                            File file = new File(log.getUrl());
                            file.delete();
                        } else {
                            qtde++;
                        }
                }
            }
        } catch (Exception e) {
            // A timer callback has no caller to report to, so failures are only logged.
            Logger.getLogger(SessionBeanLog.class.getName()).log(Level.SEVERE, null, e);
        }
    }
}
