/*
 * Maps key states to booleans: DOWN gives true and UP gives false.
 */
package tordenex.jhkliuhelper.ui;

public class UIEnums {
	public enum KeyStatusEnum{
		UP(false),
		DOWN(true),
		;

		private boolean status;

		KeyStatusEnum(boolean status) {
			this.status = status;
		}

		public boolean getStatus() {
			return status;
		}
	}

}
