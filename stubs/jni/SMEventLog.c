/*
 * WINDOWS EVENT LOG STAND-IN: the JNI library SMEventLog (libSMEventLog.so) for machines without
 * the Windows event log, so that the persistent monitor's Windows launcher
 * (zaltevo.pmlauncher.nt.SMmonitor) runs here too. It implements the one native method of
 * zaltevo.logger.windows.WindowsEventLogger, writeEvent(String, int), by appending each event as
 * one line to a plain text file:
 *
 *     <yyyy-mm-dd hh:mm:ss> <ERROR|INFORMATION|TYPE n> <text>
 *
 * (type 3 is an error, type 6 an information). The file is the one named by the environment
 * variable SMEVENTLOG_FILE, else SMEventLog.txt in the working directory.
 *
 * Build (from the project root, with a JDK):
 *     gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *         -o stubs/jni/libSMEventLog.so stubs/jni/SMEventLog.c
 * Use: java -Djava.library.path=stubs/jni ... zaltevo.pmlauncher.nt.SMmonitor ...
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define DEFAULT_FILE "SMEventLog.txt"
#define FILE_VARIABLE "SMEVENTLOG_FILE"

JNIEXPORT void JNICALL
Java_zaltevo_logger_windows_WindowsEventLogger_writeEvent(JNIEnv *env, jclass cls,
                                                         jstring logText, jint logPriority)
{
    char fileName[4096];
    char stamp[32];
    char typeName[32];
    const char *variable;
    const char *text = NULL;
    time_t now;
    struct tm local;
    FILE *file;

    (void)cls;
    variable = getenv(FILE_VARIABLE);
    strncpy(fileName, (variable != NULL && variable[0] != '\0') ? variable : DEFAULT_FILE,
            sizeof fileName - 1);
    fileName[sizeof fileName - 1] = '\0';

    if (logPriority == 3)
        strcpy(typeName, "ERROR");
    else if (logPriority == 6)
        strcpy(typeName, "INFORMATION");
    else
        snprintf(typeName, sizeof typeName, "TYPE %d", (int)logPriority);

    now = time(NULL);
    localtime_r(&now, &local);
    strftime(stamp, sizeof stamp, "%Y-%m-%d %H:%M:%S", &local);

    if (logText != NULL)
        text = (*env)->GetStringUTFChars(env, logText, NULL);

    file = fopen(fileName, "a");
    if (file != NULL) {
        fprintf(file, "%s %s %s\n", stamp, typeName, text != NULL ? text : "");
        fclose(file);
    }

    if (text != NULL)
        (*env)->ReleaseStringUTFChars(env, logText, text);
}
