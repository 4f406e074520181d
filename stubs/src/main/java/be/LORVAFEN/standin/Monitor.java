/*
 * Stand-in for the engine (not the original): the monitor requests of the engine stand-in,
 * answered from its own state: its JVM's memory, its open connections and their transactions, the
 * relvars those use, and its files.
 */
package be.LORVAFEN.standin;

import be.LORVAFEN.typeimplementations.Heading;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.RelationBuffer;
import be.LORVAFEN.typeimplementations.TupleBuffer;
import be.LORVAFEN.typeimplementations.TypeDeclaration;

import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Monitor {

	private static final NameIdentifier AVAILABLEPROCESSORS = NameIdentifier.get("AVAILABLEPROCESSORS"), USEDMEMORY = NameIdentifier.get("USEDMEMORY"),
			FREEMEMORY = NameIdentifier.get("FREEMEMORY"), MAXFREEMEMORY = NameIdentifier.get("MAXFREEMEMORY"),
			CONNECTIONID = NameIdentifier.get("CONNECTIONID"), USERID = NameIdentifier.get("USERID"), STATUS = NameIdentifier.get("STATUS"),
			RELVARNAME = NameIdentifier.get("RELVARNAME"), EXCLUSIVEOWNER = NameIdentifier.get("EXCLUSIVEOWNER"),
			SHAREDUSERSCOUNT = NameIdentifier.get("SHAREDUSERSCOUNT"), FILENAME = NameIdentifier.get("FILENAME");

	private final StandIn standIn;

	Monitor(StandIn standIn) {
		this.standIn = standIn;
	}

	/**
	 * @param userId the user on whose behalf the request is made
	 * @param command the monitor command text, e.g. MEMORY or KILLCONNECTION CONNECTIONID(3)
	 * @return the answer, or null for plain success
	 */
	Relation execute(String userId, String command) throws EngineException {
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
		Map<String, String> figures = new TreeMap<>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("([A-Z]+)\\(([^()]*)\\)").matcher(command.substring(9).toUpperCase());
		while (m.find()) {
			figures.put(m.group(1), m.group(2).trim());
		}
		String type = figures.getOrDefault("STORAGESPACETYPE", "");
		if (!type.equals("HASHEDREC") && !type.equals("CLUSTEREDREC")) {
			throw new EngineException(EngineException.INVALID_REQUEST, "No storage space type " + type + ": HASHEDREC or CLUSTEREDREC");
		}
		long[] n = new long[4];
		String[] names = { "ENTRYSIZE", "ENTRYCOUNT", "PAGESIZE", "GAPCOUNT" };
		for (int i = 0; i < n.length; i++) {
			try {
				n[i] = Long.parseLong(figures.getOrDefault(names[i], "0"));
			} catch (NumberFormatException e) {
				throw new EngineException(EngineException.SYNTAX, names[i] + " must be a number: " + figures.get(names[i]));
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

	/** the files the stand-in has: its backup file, once written */
	private Relation filePool() {
		Set<TupleBuffer> tuples = new LinkedHashSet<>();
		if (Files.exists(standIn.backupFile)) {
			tuples.add(Database.tuple(FILENAME, Database.value(TypeDeclaration.FILENAME, standIn.backupFile.toString())));
		}
		return relation(Expression.heading(FILENAME, TypeDeclaration.FILENAME), tuples);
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
