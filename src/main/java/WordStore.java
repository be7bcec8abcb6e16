import javax.microedition.rms.RecordStore;

/**
 * Keeps the recent words in a named record store, one record per word, in array order.
 */
public final class WordStore {
	private RecordStore rs = null;
	private String name;

	// name of the record to store
	public WordStore(String name) {
		this.name = name;
	}

	// store all the words in the recentWords from TudienThuoc into mobile
	public final boolean saveWords(String[] data)
			throws Exception {
		try {
			// create a new record store if there has not been one
			this.rs = RecordStore.openRecordStore(this.name, true);

			for (int i = 0; i < data.length; i++) {
				if (!data[i].equals("")) {
					byte[] b = data[i].getBytes();
					this.rs.addRecord(b, 0, b.length);
				}
			}
			this.rs.closeRecordStore();
			return true;
		} catch (Exception ex) {
			try {
				this.rs.closeRecordStore();
			} catch (Exception ex2) {
			}
			return false;
		}
	}

	/**
	 * Reads records 1 to n, joins them with '`' and splits them again, so a word containing '`'
	 * comes back as two. An empty store makes the substring end index -1, which throws, and null
	 * is returned.
	 */
	public final String[] loadWords() {
		try {
			String joined = "";
			byte[] b = new byte[1];
			this.rs = RecordStore.openRecordStore(this.name, true);

			for (int i = 1; i <= this.rs.getNumRecords(); i++) {
				// grow the buffer when the record is larger than the
				// previous one
				if (this.rs.getRecordSize(i) > b.length) {
					b = new byte[this.rs.getRecordSize(i)];
				}
				
				// read the record into the buffer
				int length = this.rs.getRecord(i, b, 0);
				joined += new String(b, 0, length) + "`";
			}
			this.rs.closeRecordStore();
			// remove the last ` char, then split with it
			return TextUtils.split(joined.substring(0, joined.length() - 1), "`");
		} catch (Exception ex) {
			return null;
		}
	}

	public final void deleteWords() {
		try {
			RecordStore.deleteRecordStore(this.name);
		} catch (Exception ex) {
		}
	}
}
