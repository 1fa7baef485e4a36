/*
 * Runs a task's action when posted: it builds a fresh StateMachine with no-op listeners and the
 * VariableStore for the task's context, then resumes it.
 */
package com.belvaren.massistant.skills.tasks;

import com.belvaren.massistant.model.StateMachine;
import com.belvaren.massistant.skills.variables.VariableStore;

final class ActionRunnable implements Runnable {
	private Task task;

	ActionRunnable(Task task) {
		this.task = task;
	}
	@Override
	public final void run() {
		new StateMachine(task.assistantService, Task.noOpListener, //
				VariableStore.getInstance(task.context), //
				task.action).resume(null, Task.noOpListener);
	}
}
