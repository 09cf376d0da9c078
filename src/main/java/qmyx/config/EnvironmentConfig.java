/*
 * Holds a process-wide choice between the online and sandbox environments, defaulting to online.
 * setEnvironment changes what getEnvironment and isSandbox report to every caller.
 */
package qmyx.config;

public class EnvironmentConfig {

    public static Environment2 currentEnvironment = Environment2.ONLINE;

    public static Environment2 getEnvironment() {
        return currentEnvironment;
    }

    public enum Environment2 {
        ONLINE, SANDBOX
    }
    public static boolean isSandbox(){
        return currentEnvironment==Environment2.SANDBOX;
    }

    public static void setEnvironment(Environment2 environment) {
        currentEnvironment = environment;
    }
}
