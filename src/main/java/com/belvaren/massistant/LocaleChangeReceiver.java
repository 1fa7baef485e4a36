package com.belvaren.massistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Locale;

/**
 * Слушает изменение конфигурации и завершает процесс приложения, если сменился язык
 */
final class LocaleChangeReceiver extends BroadcastReceiver {
	/** Сервис, локаль которого отслеживаем */
	private MAssistantService service;
	
	/** Локаль {@link #service} на момент создания слушателя */
	private Locale locale;
	
	/** Признак регистрации слушателя в {@link #service} */
	private boolean registered = false;
	
	
	/**
	 * Конструктор, запоминает {@link #service} и его текущую локаль {@link #locale}.
	 * 
	 * @param service сервис, изменение локали которого прослушивается
	 */
	public LocaleChangeReceiver(MAssistantService service) {
		super();
		
		this.service = service;
		// Captured once; every later broadcast is compared against this value, not against the
		// previous one.
		this.locale = service.getResources().getConfiguration().locale;
	}
	
	
	/**
	 * Вызывается при смене конфигурации устройства. Если язык отличается от запомненного,
	 * процесс приложения убивается.
	 * 
	 * @param context {@inheritDoc}
	 * @param intent {@inheritDoc}
	 */
	public final void onReceive(Context context, Intent intent) {
		Locale currentLocale = service.getResources().getConfiguration().locale;
		
		// Only the language is compared, so a country-only switch such as en_US to en_GB keeps the
		// process alive.
		if (!currentLocale.getISO3Language().equals(locale.getISO3Language())) {
			// Ends the process at once, so no service or activity teardown callbacks run.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Регистрирует слушатель
	 */
	public synchronized void register() {
		// The flag keeps a second call from registering this receiver twice.
		if (!registered) {
			service.registerReceiver(this, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
			registered = true;
		}
	}
	
	/**
	 * Снимает слушатель
	 */
	public synchronized void unregister() {
		if (registered) {
			try {
				service.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
				/* Слушатель не зарегистрирован, ошибку проглатываем */
			}
			
			// Cleared even when unregisterReceiver failed, so a later register() works again.
			registered = false;
		}
	}
}
