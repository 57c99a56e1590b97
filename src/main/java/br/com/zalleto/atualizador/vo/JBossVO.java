/*
 * Server status snapshot: a running flag, a state string, and the release codename and version.
 */
package br.com.zalleto.atualizador.vo;

import java.io.Serializable;

public class JBossVO implements Serializable {

    /**
     * running is stored apart from serverState, and setting one never updates the other, so
     * whoever fills the VO must keep them consistent. Strings are null and running is false until
     * set.
     */
    private boolean running;
    private String serverState;
    private String releaseCodename;
    private String releaseVersion;

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public String getServerState() {
        return serverState;
    }

    public void setServerState(String serverState) {
        this.serverState = serverState;
    }

    public String getReleaseCodename() {
        return releaseCodename;
    }

    public void setReleaseCodename(String releaseCodename) {
        this.releaseCodename = releaseCodename;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }
}
