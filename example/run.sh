#!/bin/sh
# Builds the library, loads the schema and example-config.sql into a fresh H2 database under
# target/example, then compiles and runs AuditExample, which finds its properties in example/.
set -e
cd "$(dirname "$0")/.."
mvn -q -B package -DskipTests dependency:copy-dependencies
rm -rf target/example
CP="target/classes:target/dependency/*"
for script in src/main/resources/AuditLoggerSchema.sql example/example-config.sql; do
	java -cp "$CP" org.h2.tools.RunScript -url jdbc:h2:./target/example/audit -user sa -script "$script"
done
javac -d target/example/classes -cp "$CP" example/*.java
java -cp "target/example/classes:example:$CP" AuditExample
