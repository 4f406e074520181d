/*
 * Stand-in for the engine (not the original): the monitor requests of the engine stand-in,
 * answered from its own state: its JVM's memory, its open connections and their transactions, the
 * relvars those use, and its files; a backup file it writes and reads back; statistics and a
 * verification computed from a relvar's tuples.
 */
package be.LORVAFEN.standin;

import be.LORVAFEN.typeimplementations.Heading;
import be.LORVAFEN.typeimplementations.InvalidValueException;
import be.LORVAFEN.typeimplementations.LiteralReader;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.RelationBuffer;
import be.LORVAFEN.typeimplementations.ScalarValueBuffer;
import be.LORVAFEN.typeimplementations.TupleBuffer;
import be.LORVAFEN.typeimplementations.TypeDeclaration;
import be.LORVAFEN.typeimplementations.ValueBuffer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Monitor {

	private static final NameIdentifier AVAILABLEPROCESSORS = NameIdentifier.get("AVAILABLEPROCESSORS"), USEDMEMORY = NameIdentifier.get("USEDMEMORY"),
			FREEMEMORY = NameIdentifier.get("FREEMEMORY"), MAXFREEMEMORY = NameIdentifier.get("MAXFREEMEMORY"),
			CONNECTIONID = NameIdentifier.get("CONNECTIONID"), USERID = NameIdentifier.get("USERID"), STATUS = NameIdentifier.get("STATUS"),
			RELVARNAME = NameIdentifier.get("RELVARNAME"), EXCLUSIVEOWNER = NameIdentifier.get("EXCLUSIVEOWNER"),
			SHAREDUSERSCOUNT = NameIdentifier.get("SHAREDUSERSCOUNT"), FILENAME = NameIdentifier.get("FILENAME");

	private static final NameIdentifier RECORDTYPE = NameIdentifier.get("RECORDTYPE"), RELVAR = NameIdentifier.get("RELVAR"),
			RELVARCARDINALITY = NameIdentifier.get("RELVARCARDINALITY"),
			CARDINALITY = NameIdentifier.get("CARDINALITY"), ATTRIBUTEVALUEDISTRIBUTION = NameIdentifier.get("ATTRIBUTEVALUEDISTRIBUTION"),
			ATTRIBUTENAME = NameIdentifier.get("ATTRIBUTENAME"), VALUECOUNT = NameIdentifier.get("VALUECOUNT"), FREQUENCY = NameIdentifier.get("FREQUENCY"),
			STDDEV = NameIdentifier.get("STDDEV");

	private final StandIn standIn;

	Monitor(StandIn standIn) {
		this.standIn = standIn;
	}

	/**
	 * @param command the monitor command text, e.g. MEMORY or KILLCONNECTION CONNECTIONID(3)
	 * @return the answer, or null for plain success
	 */
	Relation execute(String command) throws EngineException {
		String verb = command.split("[\\s(]", 2)[0].toUpperCase();
		switch (verb) {
		case "SPACECALC":
			return spaceCalc(command);
		case "MEMORY":
			return memory();
		case "LUWS":
			return luws();
		case "RELVARPOOL":
			return relvarPool();
		case "FILEPOOL":
			return filePool();
		case "BACKUP":
			return backup();
		case "HOTRESTART":
			return hotRestart();
		case "SHUTDOWN":
			standIn.shutDown();
			return null;
		case "KILLCONNECTION":
			return kill(parameter(command, "CONNECTIONID"));
		case "STATISTICS":
			return statistics(relvar(command));
		case "DBVERIFY":
			return verify(relvar(command));
		default:
			throw new EngineException(EngineException.NOT_SUPPORTED, "The monitor command " + (verb.isEmpty() ? "(none)" : verb)
					+ " is not supported yet by the engine stand-in");
		}
	}

	/**
	 * SPACECALC STORAGESPACETYPE(t)ENTRYSIZE(n)ENTRYCOUNT(n)PAGESIZE(n)GAPCOUNT(n): the pages a
	 * storage space of type HASHEDREC or CLUSTEREDREC needs for the entries, as many whole entries a
	 * page as fit, less the gaps a page of a hashed space keeps free; one tuple of PAGECOUNT and
	 * PAGESIZE.
	 */
	private static Relation spaceCalc(String command) throws EngineException {
		String type = parameter(command, "STORAGESPACETYPE").toUpperCase();
		if (!type.equals("HASHEDREC") && !type.equals("CLUSTEREDREC")) {
			throw new EngineException(EngineException.INVALID_REQUEST, "No storage space type " + type + ": HASHEDREC or CLUSTEREDREC");
		}
		long[] n = new long[4];
		String[] names = { "ENTRYSIZE", "ENTRYCOUNT", "PAGESIZE", "GAPCOUNT" };
		for (int i = 0; i < n.length; i++) {
			String figure = parameter(command, names[i]);
			try {
				n[i] = Long.parseLong(figure);
			} catch (NumberFormatException e) {
				throw new EngineException(EngineException.SYNTAX, names[i] + " must be a number: " + figure);
			}
		}
		long entriesPerPage = n[0] <= 0 ? 0 : n[2] / n[0] - (type.equals("HASHEDREC") ? n[3] : 0);
		if (entriesPerPage < 1 || n[1] < 0) {
			throw new EngineException(EngineException.INVALID_REQUEST, "No entry of " + n[0] + " bytes fits a page of " + n[2] + " bytes with "
					+ n[3] + " gaps, or the entry count " + n[1] + " is negative");
		}
		NameIdentifier pageCount = NameIdentifier.get("PAGECOUNT"), pageSize = NameIdentifier.get("PAGESIZE");
		return relation(Expression.heading(pageCount, TypeDeclaration.INT, pageSize, TypeDeclaration.INT),
				Set.of(Database.tuple(pageCount, integer((n[1] + entriesPerPage - 1) / entriesPerPage), pageSize, integer(n[2]))));
	}

	/** one tuple: the processors, and the memory used, free, and free at most (total less used), in KB */
	private Relation memory() {
		Runtime r = Runtime.getRuntime();
		long used = r.totalMemory() - r.freeMemory();
		return relation(Expression.heading(AVAILABLEPROCESSORS, TypeDeclaration.INT, USEDMEMORY, TypeDeclaration.INT, FREEMEMORY, TypeDeclaration.INT,
				MAXFREEMEMORY, TypeDeclaration.INT),
				Set.of(Database.tuple(AVAILABLEPROCESSORS, integer(r.availableProcessors()), USEDMEMORY, integer(used / 1024), FREEMEMORY,
						integer(r.freeMemory() / 1024), MAXFREEMEMORY, integer((r.maxMemory() - used) / 1024))));
	}

	/** one tuple per open server connection: its id, the user of its transaction, and the transaction's status */
	private Relation luws() {
		Set<TupleBuffer> tuples = new LinkedHashSet<>();
		for (StandIn.Session s : new TreeMap<>(standIn.sessions).values()) {
			if (!s.monitor) {
				Database.Transaction tx = s.transaction;
				String status = tx == null ? "NO TRANSACTION" : tx.readOnly ? "ACTIVE READONLY" : "ACTIVE READWRITE";
				tuples.add(Database.tuple(CONNECTIONID, integer(s.id), USERID, string(s.userId), STATUS, string(status)));
			}
		}
		return relation(Expression.heading(CONNECTIONID, TypeDeclaration.INT, USERID, TypeDeclaration.STRING, STATUS, TypeDeclaration.STRING), tuples);
	}

	/**
	 * one tuple per relvar an open transaction uses: the connection that wrote it (its exclusive
	 * owner, empty when none), and how many other transactions read it
	 */
	private Relation relvarPool() {
		Map<NameIdentifier, String> owners = new TreeMap<>();
		Map<NameIdentifier, Integer> readers = new TreeMap<>();
		synchronized (standIn.database) {
			for (StandIn.Session s : standIn.sessions.values()) {
				Database.Transaction tx = s.transaction;
				if (tx != null) {
					tx.undo.keySet().forEach(n -> owners.put(n, Long.toString(tx.connectionId)));
					tx.read.stream().filter(n -> !tx.undo.containsKey(n)).forEach(n -> readers.merge(n, 1, Integer::sum));
				}
			}
		}
		Set<NameIdentifier> names = new java.util.TreeSet<>(owners.keySet());
		names.addAll(readers.keySet());
		Set<TupleBuffer> tuples = new LinkedHashSet<>();
		for (NameIdentifier n : names) {
			tuples.add(Database.tuple(RELVARNAME, Database.name(n.getName()), EXCLUSIVEOWNER, string(owners.getOrDefault(n, "")), SHAREDUSERSCOUNT,
					integer(readers.getOrDefault(n, 0))));
		}
		return relation(Expression.heading(RELVARNAME, TypeDeclaration.NAME, EXCLUSIVEOWNER, TypeDeclaration.STRING, SHAREDUSERSCOUNT, TypeDeclaration.INT),
				tuples);
	}

	/**
	 * the files in use: the DBMS files of the record types of the relvars that open transactions
	 * use, and the backup file, once written
	 */
	private Relation filePool() {
		Set<TupleBuffer> tuples = new LinkedHashSet<>();
		synchronized (standIn.database) {
			Set<NameIdentifier> inUse = new java.util.HashSet<>();
			for (StandIn.Session s : standIn.sessions.values()) {
				Database.Transaction tx = s.transaction;
				if (tx != null) {
					inUse.addAll(tx.read);
					inUse.addAll(tx.undo.keySet());
				}
			}
			for (TupleBuffer t : standIn.database.values.get(RECORDTYPE)) {
				if (inUse.contains(NameIdentifier.get(t.get(RELVARNAME).getValueText()))) {
					tuples.add(Database.tuple(FILENAME, t.get(FILENAME)));
				}
			}
		}
		if (Files.exists(standIn.backupFile)) {
			tuples.add(Database.tuple(FILENAME, Database.value(TypeDeclaration.FILENAME, standIn.backupFile.toString())));
		}
		return relation(Expression.heading(FILENAME, TypeDeclaration.FILENAME), tuples);
	}

	/**
	 * writes each base relvar to the backup file, those made through the catalog when they hold
	 * tuples: its name and its typed relation literal
	 */
	private Relation backup() throws EngineException {
		StringBuilder text = new StringBuilder();
		Database db = standIn.database;
		synchronized (db) {
			List<Catalog.RelvarDef> defs = new ArrayList<>();
			db.catalog.relvars().forEach(defs::add);
			for (NameIdentifier name : db.values.keySet()) {
				if (db.catalog.get(name) == null && !db.read(name, null).isEmpty()) {
					defs.add(db.relvar(name));
				}
			}
			for (Catalog.RelvarDef def : defs) {
				if (def.kind == Catalog.Kind.BASE) {
					text.append(def.name.getName()).append(' ').append(relation(def.heading, db.read(def.name, null)).printValueEscapedWithTypeNames())
							.append('\n');
				}
			}
		}
		try {
			Files.writeString(standIn.backupFile, text, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new EngineException(EngineException.INTERNAL, 0, "Cannot write the backup file " + standIn.backupFile + ": " + e);
		}
		return null;
	}

	/**
	 * Restarts from the backup file: the server connections end, their transactions dropped, and
	 * the relvars in the file get the tuples it holds; relvars made through the catalog that it
	 * does not hold are left empty.
	 */
	private Relation hotRestart() throws EngineException {
		Map<NameIdentifier, Set<TupleBuffer>> restored = new LinkedHashMap<>();
		try {
			String text = Files.readString(standIn.backupFile, StandardCharsets.UTF_8);
			ParsePosition pos = new ParsePosition(0);
			for (LiteralReader r = new LiteralReader(text, pos); !r.atEnd();) {
				NameIdentifier name = NameIdentifier.get(r.readIdentifier());
				Catalog.RelvarDef def = standIn.database.catalog.get(name);
				Relation relation = Relation.parse(text, pos);
				// a relvar made through the catalog comes after RELVAR, which must list it
				if (def == null ? !Database.lists(restored.getOrDefault(RELVAR, Set.of()), name)
						: def.kind != Catalog.Kind.BASE || !def.heading.equals(relation.getHeading())) {
					throw new EngineException(EngineException.INVALID_REQUEST, "The backup file " + standIn.backupFile + " holds " + name
							+ relation.getHeading() + ", which is no base relvar of the stand-in");
				}
				restored.put(name, new LinkedHashSet<>(relation.getRelationBuffer().getTupleBuffers()));
			}
		} catch (NoSuchFileException e) {
			throw new EngineException(EngineException.INVALID_REQUEST, "There is no backup file " + standIn.backupFile + " to restart from");
		} catch (IOException | InvalidValueException e) {
			throw new EngineException(EngineException.INTERNAL, 0, "Cannot read the backup file " + standIn.backupFile + ": " + e.getMessage());
		}
		synchronized (standIn.database) {
			for (StandIn.Session s : standIn.sessions.values()) {
				if (!s.monitor) {
					end(s, false);
				}
			}
			standIn.database.values.keySet().removeIf(name -> standIn.database.catalog.get(name) == null && !restored.containsKey(name));
			standIn.database.values.putAll(restored);
		}
		return null;
	}

	/** ends a server connection: its transaction is rolled back and its socket closed */
	private Relation kill(String connectionId) throws EngineException {
		StandIn.Session s = null;
		try {
			s = standIn.sessions.get(Long.parseLong(connectionId));
		} catch (NumberFormatException e) {
			// no connection has that id
		}
		if (s == null || s.monitor) {
			throw new EngineException(EngineException.UNKNOWN_NAME, "No connection " + connectionId + " is open on the server port");
		}
		end(s, true);
		return null;
	}

	private void end(StandIn.Session s, boolean rollback) {
		standIn.sessions.remove(s.id);
		Database.Transaction tx = s.transaction;
		s.transaction = null;
		if (tx != null && rollback) {
			standIn.database.rollback(tx);
		}
		try {
			s.socket.close();
		} catch (IOException e) {
			// closed anyway
		}
	}

	/**
	 * Replaces the relvar's tuple of RELVARCARDINALITY and its tuples of ATTRIBUTEVALUEDISTRIBUTION:
	 * per attribute the count of distinct values, the mean count of tuples a value has, and the
	 * standard deviation of those counts.
	 */
	private Relation statistics(Catalog.RelvarDef def) throws EngineException {
		Database db = standIn.database;
		ScalarValueBuffer relvarName = Database.name(def.name.getName());
		synchronized (db) {
			Set<TupleBuffer> tuples = db.read(def.name, null), cardinalities = new LinkedHashSet<>(), distributions = new LinkedHashSet<>();
			db.values.get(RELVARCARDINALITY).stream().filter(t -> !t.get(RELVARNAME).equals(relvarName)).forEach(cardinalities::add);
			db.values.get(ATTRIBUTEVALUEDISTRIBUTION).stream().filter(t -> !t.get(RELVARNAME).equals(relvarName)).forEach(distributions::add);
			cardinalities.add(Database.tuple(RELVARNAME, relvarName, CARDINALITY, integer(tuples.size())));
			for (NameIdentifier a : def.heading.getAttributeIdentifiersMapping().keySet()) {
				Map<ValueBuffer, Integer> counts = new HashMap<>();
				tuples.forEach(t -> counts.merge(t.get(a), 1, Integer::sum));
				double mean = counts.isEmpty() ? 0 : (double) tuples.size() / counts.size(), variance = 0;
				for (int n : counts.values()) {
					variance += (n - mean) * (n - mean) / counts.size();
				}
				distributions.add(Database.tuple(RELVARNAME, relvarName, ATTRIBUTENAME, Database.name(a.getName()), VALUECOUNT,
						Database.value(TypeDeclaration.LONG, Integer.toString(counts.size())), FREQUENCY,
						Database.value(TypeDeclaration.FLOAT, Double.toString(mean)), STDDEV,
						Database.value(TypeDeclaration.FLOAT, Double.toString(Math.sqrt(variance)))));
			}
			db.values.put(RELVARCARDINALITY, cardinalities);
			db.values.put(ATTRIBUTEVALUEDISTRIBUTION, distributions);
		}
		return null;
	}

	/**
	 * Checks each tuple of the relvar against its heading (attributes and types) and each key
	 * against the tuples; the faults found are the error's message.
	 */
	private Relation verify(Catalog.RelvarDef def) throws EngineException {
		Set<TupleBuffer> tuples = standIn.database.read(def.name, null);
		Map<NameIdentifier, TypeDeclaration> heading = def.heading.getAttributeIdentifiersMapping();
		List<String> faults = new ArrayList<>();
		long errorCode = 0;
		for (TupleBuffer t : tuples) {
			if (!t.getValues().keySet().equals(heading.keySet())) {
				faults.add("the tuple " + Database.text(t.getValues(), def.heading) + " does not have the heading " + def.heading);
				continue;
			}
			for (Map.Entry<NameIdentifier, TypeDeclaration> a : heading.entrySet()) {
				ValueBuffer v = t.get(a.getKey());
				if (v instanceof ScalarValueBuffer ? !((ScalarValueBuffer) v).getType().equals(a.getValue()) : !a.getValue().isRelation()) {
					faults.add("the value " + v.getValueText() + " of " + a.getKey() + " is not of type " + a.getValue().printTypeText());
				}
			}
		}
		for (Catalog.Key key : def.keys) {
			Map<Map<NameIdentifier, ValueBuffer>, Integer> seen = new HashMap<>();
			tuples.forEach(t -> seen.merge(Expression.project(t, key.attributes), 1, Integer::sum));
			for (Map.Entry<Map<NameIdentifier, ValueBuffer>, Integer> e : seen.entrySet()) {
				if (e.getValue() > 1) {
					errorCode = errorCode == 0 ? key.errorCode : errorCode;
					faults.add("the key " + key.errorCode + " " + key.attributes + " holds " + Database.text(e.getKey(), def.heading) + " in " + e.getValue()
							+ " tuples");
				}
			}
		}
		if (!faults.isEmpty()) {
			String message = "The relvar " + def.name + " fails verification: " + String.join("; ", faults);
			throw errorCode == 0 ? new EngineException(EngineException.TYPE_MISMATCH, message)
					: new EngineException(EngineException.CONSTRAINT_VIOLATION, errorCode, message);
		}
		return null;
	}

	/** the relvar that the command names in RELVARNAME(...) */
	private Catalog.RelvarDef relvar(String command) throws EngineException {
		String name = parameter(command, "RELVARNAME");
		Catalog.RelvarDef def = standIn.database.relvar(NameIdentifier.get(name));
		if (def == null) {
			throw new EngineException(EngineException.UNKNOWN_NAME, "Unknown relvar " + name);
		}
		return def;
	}

	/** the text within NAME(...) in the command */
	private static String parameter(String command, String name) throws EngineException {
		int start = command.toUpperCase().indexOf(name + '(') + name.length() + 1;
		for (int i = start, depth = 0; start > name.length() && i < command.length(); i++) {
			if (command.charAt(i) == '(') {
				depth++;
			} else if (command.charAt(i) == ')' && depth-- == 0) {
				return command.substring(start, i).trim();
			}
		}
		throw new EngineException(EngineException.SYNTAX, "The monitor command " + command + " needs " + name + "(...)");
	}

	private static Relation relation(Heading heading, Set<TupleBuffer> tuples) {
		return new Relation(heading, new RelationBuffer(tuples));
	}

	private static be.LORVAFEN.typeimplementations.ScalarValueBuffer integer(long n) {
		return Database.value(TypeDeclaration.INT, Long.toString(Math.min(n, Integer.MAX_VALUE)));
	}

	private static be.LORVAFEN.typeimplementations.ScalarValueBuffer string(String s) {
		return Database.value(TypeDeclaration.STRING, s);
	}
}
