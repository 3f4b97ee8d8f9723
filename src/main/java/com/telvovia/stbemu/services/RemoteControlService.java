/*
 * Holds one process-wide controller that loads the remote control implementation by class name
 * through reflection and drives it through the Stoppable contract. restart stops any running
 * implementation and starts a new one only when the settings enable remote control. Each start
 * builds a fresh implementation object and drops the old reference.
 */
package com.telvovia.stbemu.services;

import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;

public class RemoteControlService {
	private static final Logger logger = Logger.forClass(RemoteControlService.class);

	private Stoppable service;
	private volatile static RemoteControlService instance;
	
	/**
	 * Double-checked locking: the volatile field is read once without a lock and again under the
	 * lock on AppConfigManager.class, so only one instance is built.
	 */
	public static RemoteControlService getInstance() {
		RemoteControlService localInstance = instance;
		if (localInstance == null) {
			synchronized (AppConfigManager.class) {
				localInstance = instance;
				if (localInstance == null) {
					instance = localInstance = new RemoteControlService();
				}
			}
		}
		return localInstance;
	}
    /**
     * Returns null when the class is absent, cannot be constructed or does not implement
     * Stoppable, since all of these are caught as Exception.
     */
    private static Stoppable createService() {
        try {
            Class rcServiceClass = Class.forName("com.telvovia.stbemu.remote.RemoteControlService");
            return (Stoppable) rcServiceClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always stops any running instance first. A new one starts only while remote control
     * is enabled in the settings.
     */
    public static void restart() {
		logger.verbose("Restart");
		RemoteControlService instance = getInstance();
		instance.stop();
        AppConfigManager appConfig = AppConfigManager.getInstance();

		if(appConfig.getConfig().getRcEnabled()) {
			instance.start();
		}
	}
	
	private RemoteControlService() {
		
	}
	
	public void start() {
		logger.verbose("Starting remote control service...");
		service = null;
        service = createService();
        try {
			if(service != null) {
                service.start();
			} else {
				logger.warn("Remote control service instance not created");
			}
		} catch (IllegalThreadStateException e) {
			e.printStackTrace();
		}
	}
	
	public void stop() {
		logger.verbose("Stopping remote control service if any...");
		// Does nothing when nothing was started or the implementation has already reported itself
		// done.
		if (service != null && !service.isDone()) {
			service.setDone(true);
			logger.verbose("Service stopped");
			synchronized (service) {
				service.interrupt();

				try {
					// wait needs the monitor held by the synchronized block. It gives the
					// implementation up to 1000 ms to call notify on itself, then stop returns
					// either way.
					service.wait(1000);
					logger.verbose("Wait finished");
				} catch (InterruptedException e) {
                    e.printStackTrace();
				}
			}
		}
	}
}
