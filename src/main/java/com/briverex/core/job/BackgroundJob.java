/*
 * Empty abstract base for jobs that are both runnable and serializable.
 */
package com.briverex.core.job;

import java.io.Serializable;

public abstract class BackgroundJob implements Runnable, Serializable {
}
